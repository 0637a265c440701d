/*
 * Queries the Google Places nearby search for police, fire and hospital results through a Retrofit
 * interface built by GoogleMapApiRestAdapter. fetchSafetyPlaces formats the coordinate and makes
 * the request on the io scheduler, delivering on the main thread. It then flattens the response's
 * results into single places, converts each with toPlace and collects them back into one list. The
 * observable emits that list once, or an error.
 */
package com.dorralio.safetymap.layers.safetyplaces;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.dorralio.livesafesdk.auth.GoogleKey;
import com.dorralio.safetymap.Place;
import com.dorralio.safetymap.rest.GoogleMapApiRestAdapter;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SafetyPlacesWebService {

    private SafetyPlacesService safetyPlacesService;
    private Context context;

    public SafetyPlacesWebService(Context context) {
        this.context = context;
        // The REST adapter is built for each instance, and the service interface is created from
        // it.
        this.safetyPlacesService = new GoogleMapApiRestAdapter().build(context).create(SafetyPlacesService.class);
    }

    /**
     * Fetches nearby police stations, fire stations and hospitals
     * @param coordinate - centroid for search
     * @return the places found around the coordinate
     */
    public Observable<List<Place>> fetchSafetyPlaces(LatLng coordinate) {

        // Locale.US keeps a dot as the decimal separator, and %f gives six decimals. For example,
        // 40.7128 and -74.006 become "40.712800,-74.006000".
        String coordinateString = String.format(java.util.Locale.US, "%f,%f", coordinate.latitude, coordinate.longitude);

        // The API key goes out as the key query parameter on every call.
        return safetyPlacesService.getSafetyPlaces(coordinateString, GoogleKey.getApiKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GooglePlaceResponse, Observable<List<GooglePlaceResponse.GooglePlace>>>() {
                    @Override
                    public Observable<List<GooglePlaceResponse.GooglePlace>> call(GooglePlaceResponse mapLayers) {
                        return Observable.just(mapLayers.getResults());
                    }
                })
                .flatMapIterable(new Func1<List<GooglePlaceResponse.GooglePlace>, Iterable<GooglePlaceResponse.GooglePlace>>() {
                    @Override
                    public Iterable<GooglePlaceResponse.GooglePlace> call(List<GooglePlaceResponse.GooglePlace> googlePlaces) {
                        return googlePlaces;
                    }
                })
                .flatMap(new Func1<GooglePlaceResponse.GooglePlace, Observable<Place>>() {
                    @Override
                    public Observable<Place> call(GooglePlaceResponse.GooglePlace googlePlace) {
                        // Each result is converted on its own; toList below puts the converted
                        // places back together in order.
                        return Observable.just(googlePlace.toPlace());
                    }
                })
                .toList();
    }

    public interface SafetyPlacesService {
        /**
         * The path fixes the search: a name filter joined by encoded pipes, ranking by distance,
         * and the police, fire_station and hospital types. Only location and key change per call.
         */
        @GET("/maps/api/place/nearbysearch/json?name=hospital%7Cfire%7Cpolice%7Cengine&sensor=false&rankby=distance&types=police,fire_station,hospital")
        Observable<GooglePlaceResponse> getSafetyPlaces(@Query("location") String coordinate, @Query("key") String key);
    }

}
