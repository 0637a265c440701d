/*
 * Wraps the geofence endpoint for the current user. getGeofences unwraps the response into single
 * Geofence items and calls cleanColor on each. It then gathers them back into one list. Because
 * observeOn comes last, the request and every mapping step, including cleanColor, run on the io
 * scheduler, and only the final list is delivered on the Android main thread.
 */
package com.dorralio.safetymap.layers.geofence;

import android.content.Context;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class GeofenceWebService {
  private final WebService webService;

  public GeofenceWebService(final Context context) {
    webService = new ZensaRixRestAdapter().build(context).create(WebService.class);
  }

  /**
   * Returns an Observable to retrieve a List of geofences.
   *
   * @return Observable to retrieve a List of geofences.
   */

  public Observable<List<Geofence>> getGeofences() {
    // The user id is taken when getGeofences is called.
    return webService.getGeofences(ZensaRixSDK.getInstance().getUser().getId())
      .flatMap(new Func1<GeofenceResponse, Observable<List<Geofence>>>() {
        @Override
        public Observable<List<Geofence>> call(final GeofenceResponse geofenceResponse) {
          return Observable.just(geofenceResponse.geofences);
        }
      })
      .flatMap(new Func1<List<Geofence>, Observable<Geofence>>() {
        @Override
        public Observable<Geofence> call(final List<Geofence> geofences) {
          // Splitting the list into single items lets each geofence be processed before toList
          // rebuilds the list in the same order.
          return Observable.from(geofences);
        }
      })
      .filter(new Func1<Geofence, Boolean>() {
        @Override
        public Boolean call(final Geofence geofence) {
          // cleanColor changes each geofence in place. The filter always returns true, so no
          // geofence is dropped and the filter only serves as the place for this side effect.
          geofence.cleanColor();
          return true;
        }
      })
      .toList()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  public interface WebService {
    @GET("users/{userId}/safetymap/geofences")
    Observable<GeofenceResponse> getGeofences(@Path("userId") final long userId);
  }

  public class GeofenceResponse {
    /**
     * Read only by getGeofences, which is allowed because this class is nested in the service.
     */
    private List<Geofence> geofences;

    private GeofenceResponse() {
    }
  }
}
