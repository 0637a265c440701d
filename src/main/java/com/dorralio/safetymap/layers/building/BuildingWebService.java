/*
 * Wraps the organization-places endpoint. The constructor builds a REST API proxy, and
 * fetchBuildings requests the current user's places. It then unwraps the response into single
 * OrgPlace items, converts each to a Place, and gathers them back into one list. The request runs
 * on the io scheduler, and everything after observeOn, including the conversion, runs on the
 * Android main thread.
 */
package com.dorralio.safetymap.layers.building;

import android.content.Context;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.safetymap.Place;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class BuildingWebService {
  public BuildingApi buildingApi;

  public BuildingWebService(Context context) {
    // Each service instance builds its own adapter and API proxy.
    buildingApi = new ZensaRixRestAdapter().build(context).create(BuildingApi.class);
  }

  /**
   * Fetch Buildings Observable.
   *
   * @return Observable emitting the user's organization places as a List of Place.
   */
  public Observable<List<Place>> fetchBuildings() {
    // The user id is read from the SDK singleton when fetchBuildings is called, not when the
    // Observable is subscribed.
    return this.buildingApi.getBuildings(ZensaRixSDK.getInstance().getUser().getId())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map(new Func1<BuildingResponse, List<OrgPlace>>() {
        @Override
        public List<OrgPlace> call(final BuildingResponse buildingResponse) {
          return buildingResponse.places;
        }
      })
      .flatMapIterable(new Func1<List<OrgPlace>, Iterable<OrgPlace>>() {
        @Override
        public Iterable<OrgPlace> call(final List<OrgPlace> orgPlaces) {
          // Each OrgPlace is emitted one at a time so it can be converted separately.
          return orgPlaces;
        }
      })
      .flatMap(new Func1<OrgPlace, Observable<Place>>() {
        @Override
        public Observable<Place> call(final OrgPlace orgPlace) {
          // toList then collects the converted places into a single list, emitted once the
          // response completes. For example, a response with three places yields one list of three
          // Place objects.
          return Observable.just(orgPlace.toPlace());
        }
      })
      .toList();
  }

  /**
   * Retrofit interface whose userId path segment is filled from the user id argument.
   */
  public interface BuildingApi {
    /**
     * Get buildings call.
     * @param userId id of the current user
     * @return Observable emitting the places response
     */
    @GET("users/{userId}/safetymap/places")
    Observable<BuildingResponse> getBuildings(@Path("userId") final long userId);
  }
}
