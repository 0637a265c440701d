/*
 * Static entry points that check that a user exists and that the coordinates are in range, then
 * send a location update through LocationWebService. The outcome goes to caller-supplied Result
 * callbacks. Out-of-range coordinates skip the network and go straight to the error callback. The
 * success callback always receives null. The older Location overload also gives its error callback
 * null, while the LatLng overload passes the actual Throwable.
 */
package com.dorralio.livesafesdk.location;

import android.location.Location;

import androidx.annotation.NonNull;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;

import rx.functions.Action1;

/**
 * a wrapper for the location web service
 */
public final class ZensaRixLocation {

    /**
     * returns whether a latitude longitude pair is valid (i.e latitude is between -90, 90 and longitude is between -180, 180)
     */
    public static boolean isValidLatLng(Location location) {
        return isValidLatLng(location.getLatitude(), location.getLongitude());
    }

    @Deprecated
    public static void update(@NonNull final Location location, @NonNull final Result<Void> onSuccess, @NonNull final Result<Void> onError) {
        Validate.userExists();
        Validate.notNull(location, "location");
        // Validation errors above are thrown to the caller; only a range failure or a failed
        // request reaches onError, always with null.
        if (isValidLatLng(location)) {
            new LocationWebService(ZensaRixSDK.getInstance().getContext()).update(location, 1).doOnError(new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            })
                    .subscribe(new Action1<Date>() {

                        @Override
                        public void call(Date date) {
                            onSuccess.call(null);
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            onError.call(null);
                        }
                    });
        } else {
            onError.call(null);
        }
    }

    public static void update(@NonNull final LatLng latLng, @NonNull final Result<Void> onSuccess, @NonNull final Result<Throwable> onError) {
        // An IllegalStateException from validation goes to onError instead of being thrown; other
        // exception types still propagate.
        try {
            Validate.userExists();
            Validate.notNull(latLng, "latLng");
        } catch (IllegalStateException e) {
            onError.call(e);
            return;
        }

        if (isValidLatLng(latLng.latitude, latLng.longitude)) {
            // doOnError only prints the stack trace; the error still reaches the subscriber's
            // error action below.
            new LocationWebService(ZensaRixSDK.getInstance().getContext()).update(latLng).doOnError(new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            })
                    .subscribe(new Action1<Date>() {

                        @Override
                        public void call(Date date) {
                            onSuccess.call(null);
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            onError.call(throwable);
                        }
                    });
        } else {
            // The error message comes from the SDK context's string resources, so the SDK must
            // have a context here.
            onError.call(new Exception(ZensaRixSDK.getInstance().getContext().getString(R.string.invalid_location_error)));
        }
    }

    public static boolean isValidLatLng(double latitude, double longitude) {

        // Bounds are inclusive: latitude 90.0 and longitude -180.0 pass, while latitude 90.1
        // fails.
        if (latitude < -90.0 || latitude > 90.0) {
            return false;
        }
        if (longitude < -180.0 || longitude > 180.0) {
            return false;
        }
        return true;
    }
}
