/*
 * Wraps the Retrofit BroadcastService built by ZensaRixRestAdapter for the given context. Each
 * call is subscribed on the io scheduler and delivered on the Android main thread, so callers can
 * update views in their callbacks.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;

import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class BroadcastWebService {
   private final BroadcastService broadcastService;

   public BroadcastWebService(Context context) {
      broadcastService = new ZensaRixRestAdapter().build(context).create(BroadcastService.class);
   }

   public Observable<Broadcast> getBroadcast(long userId, long eventId) {
      return broadcastService.getBroadcast(userId, eventId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());

   }

   public Observable<Broadcast> postCheckInResponse(long userId, long eventId, CheckInResponse checkInResponse) {
      // The request is an HTTP POST, whatever the put prefix suggests, and the response object is
      // sent as its body.
      return broadcastService.putCheckInResponse(userId, eventId, checkInResponse)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
   }

   public interface BroadcastService {
      /**
       * The path templates take the user and event ids. For example, user 5 and event 9 give
       * users/5/events/9/broadcast.
       */
      @GET("users/{userId}/events/{eventId}/broadcast")
      Observable<Broadcast> getBroadcast(@Path("userId") long userId,
                                         @Path("eventId") long eventId);

      @POST("users/{userId}/events/{eventId}/broadcast/checkin")
      Observable<Broadcast> putCheckInResponse(@Path("userId") long userId,
                                               @Path("eventId") long eventId,
                                               @Body CheckInResponse checkInResponse);
   }
}
