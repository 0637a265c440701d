/*
 * Sends the user's location to the server through a Retrofit service built in the constructor. The
 * two update overloads PUT one coordinate to users/{userId}/location and turn the reply's
 * timestamp, in seconds, into a Date. updateEventLocation reads the tracked events saved in
 * preferences and pairs each given location with all of their keys. It then PUTs the whole batch
 * to users/{userId}/events/location in one request. Every call subscribes on Schedulers.io and
 * delivers on the main thread, and each reads the current user's id from ZensaRixSDK.
 */
package com.dorralio.livesafesdk.location;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.emergency.TrackedEvents;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.utils.Convert;
import com.dorralio.livesafesdk.utils.Prefs;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * a way to communicate with the users/{userId}/location endpoints
 */
public final class LocationWebService {
    /**
     * the retrofit service for the location endpoints
     */
    public interface LocationService {
        @PUT("users/{userId}/location")
        Observable<LocationTimeStamp> updateLocation(@Path("userId") long userId, @Body LocationUpdateRequest locationUpdateRequest);

        @PUT("users/{userId}/events/location")
        Observable<Void> updateEventLocations(@Path("userId") long userId, @Body() PostEventLocations eventLocations);
    }

    public class EventLocation {
        @SerializedName("eventIds")
        public List<Long> trackedEvents;
        public Location location;

        public EventLocation(TrackedEvents trackedEvents, Location location) {
            // Copies the keys, so later changes to the TrackedEvents map don't reach this list.
            this.trackedEvents = new ArrayList<>(trackedEvents.keySet());
            this.location = location;

        }
    }

    public class PostEventLocations {
        public List<EventLocation> locations;

        public PostEventLocations(List<EventLocation> eventLocations) {
            this.locations = eventLocations;
        }
    }

    /**
     * sends the location to the server
     *
     * @param updateCount is the number of times you make this request
     */
    @NonNull
    public Observable<Date> update(@NonNull Location location, int updateCount) {
        Validate.notNull(location, "location");
        LatLng userLocation = Convert.toLatLng(location);
        // Coordinates go through Convert.toLatLng, and the request is tagged with the
        // scheduled-update reason constant.
        LocationUpdateRequest locationPayload = new LocationUpdateRequest(userLocation.latitude, userLocation.longitude, LocationUpdateRequest.LOCATION_UPDATE_REASON_SCHEDULED);
        // getUser().getId() is evaluated when update is called, not at subscription. The HTTP call
        // itself starts only when someone subscribes.
        return userService.updateLocation(ZensaRixSDK.getInstance().getUser().getId(), locationPayload).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<LocationWebService.LocationTimeStamp, Date>() {
            @Override
            public Date call(LocationTimeStamp locationTimeStamp) {
                return locationTimeStamp.getTimeStamp();
            }
        });
    }

    public Observable<Void> updateEventLocation(@NonNull List<Location> locations) {
        // Tracked events are read once per call; an absent or empty preference gives an empty map,
        // so every EventLocation then carries an empty id list.
        String trackedEventIds = Prefs.with(context).read("preferencesTrackedEventIds");

        final TrackedEvents eventIds = TrackedEvents.fromPrefString(trackedEventIds);

        // An empty locations list still reaches toList as an empty list, so one request with no
        // locations is sent.
        return Observable.from(locations)
                .map(new Func1<Location, EventLocation>() {

                    @Override
                    public EventLocation call(Location location) {
                        return new EventLocation(eventIds, location);
                    }
                })
                .toList()
                .map(new Func1<List<LocationWebService.EventLocation>, PostEventLocations>() {

                    @Override
                    public PostEventLocations call(List<EventLocation> eventLocations) {
                        return new PostEventLocations(eventLocations);
                    }
                })
                .flatMap(new Func1<PostEventLocations, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(PostEventLocations locations) {
                        // Unlike update, the user id here is read only once the batch is built,
                        // after subscription.
                        return userService.updateEventLocations(ZensaRixSDK.getInstance().getUser().getId(), locations);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Date> update(LatLng latLng) {
        Validate.notNull(latLng, "latLng");
        // Passes reason 1 as given, where the Location overload passes
        // LOCATION_UPDATE_REASON_SCHEDULED.
        LocationUpdateRequest locationPayload = new LocationUpdateRequest(latLng.latitude, latLng.longitude, 1);

        return userService.updateLocation(ZensaRixSDK.getInstance().getUser().getId(), locationPayload).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<LocationTimeStamp, Date>() {
            @Override
            public Date call(LocationTimeStamp locationTimeStamp) {
                return locationTimeStamp.getTimeStamp();
            }
        });
    }

    private final LocationService userService;
    private Context context;

    public LocationWebService(Context context) {
        this.context = context;
        userService = new ZensaRixRestAdapter().build(context).create(LocationService.class);
    }

    public class LocationTimeStamp {
        public Long timestamp;

        private LocationTimeStamp() {}

        public Date getTimeStamp() {
            // The server timestamp is in seconds: 1500 becomes a Date at 1,500,000 ms. A null
            // timestamp throws on unboxing.
            return new Date(timestamp * 1000);
        }
    }
}
