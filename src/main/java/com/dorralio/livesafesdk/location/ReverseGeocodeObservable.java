/*
 * Turns a LatLng into a street address with the platform Geocoder on a background thread and
 * delivers the result on the main thread. create wraps an instance as the subscribe action, so
 * each subscription runs a fresh lookup. That lookup either emits one Address and completes, or
 * ends with an error.
 */
package com.dorralio.livesafesdk.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.dorralio.livesafesdk.utils.Validate;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A wrapper around android.location.Geocoder that reverse geocodes asynchronously as an observable
 */
public final class ReverseGeocodeObservable implements Observable.OnSubscribe<Address> {
    private WeakReference<Context> contextWeakReference;
    private LatLng latLng;

    private ReverseGeocodeObservable(Context context, LatLng latLng) {
        Validate.notNull(context, "context");
        Validate.notNull(latLng, "latLng");
        // Only the application context is kept, and weakly, so the caller's activity isn't
        // retained.
        this.contextWeakReference = new WeakReference<>(context.getApplicationContext());
        this.latLng = latLng;
    }

    public static Observable<Address> create(Context context, LatLng latLng) {
        return Observable.create(new ReverseGeocodeObservable(context, latLng)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void call(Subscriber<? super Address> subscriber) {
//      Try to contact the reverse geocoder to get a valid address
        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(contextWeakReference.get(), Locale.getDefault());
            // Asks for a single result, and only the first one is emitted.
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (Exception e) {
            // Geocoder failures such as I/O errors end the stream with that exception and no item.
            subscriber.onError(e);
            return;
        }

//      If we got an address return it
        if (addresses != null && addresses.size() > 0) {
            subscriber.onNext(addresses.get(0));
        } else {
            // A null or empty result counts as an error, so each subscriber gets either one
            // address or an error.
            subscriber.onError(new Exception("could not find an address"));
            return;
        }

        subscriber.onCompleted();
    }
}
