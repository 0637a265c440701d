/*
 * Wraps the Retrofit chat endpoints for the current SDK user. Every request path is built from the
 * user id held by ZensaRixSDK and an event id, and each public method checks through Validate that
 * the id is positive. Each request retries with RetryWithDelay, does its network work on the io
 * scheduler and delivers on the Android main thread. getChats does more than the rest: it unwraps
 * the messages array, sorts by creation time, marks each message as uploaded, stores it in
 * ChatTable and then emits the whole list once.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.rest.helpers.RetryWithDelay;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Web service for chat
 */
final class ChatWebService {
    /**
     * Retrofit proxy created in the constructor for this instance only.
     */
    private ChatService webService;

    /**
     * Maps the "messages" array of the list response; getChats reads the private field directly,
     * which works because the class is nested.
     */
    public class ChatRsp {
        @SerializedName("messages")
        private List<Chat> chatList;
    }

    public interface ChatService {
        @GET("users/{userId}/events/{eventId}/messages")
        Observable<ChatRsp> getChats(@Path("userId") long userId, @Path("eventId") long eventId);

        @GET("users/{userId}/events/{eventId}/messages")
        Observable<List<Chat>> getChatsAfter(@Path("userId") long userId, @Path("eventId") long eventId, @Query("fromDate") long fromDate);

        @GET("users/{userId}/events/{eventId}/messages/{chatId}")
        Observable<Chat> getSingleChat(@Path("userId") long userId, @Path("eventId") long eventId, @Path("chatId") long chatId);

        @POST("users/{userId}/events/{eventId}/messages")
        Observable<Chat> addChat(
                @Path("userId") long userId,
                @Path("eventId") long eventId,
                @Body Chat chat);


        @GET("users/{userId}/events/{eventId}")
        Observable<Tip> getTip(@Path("userId") long userId, @Path("eventId") long eventId);
    }

    /**
     * Builds the REST adapter from the context and creates a proxy for the ChatService interface.
     */
    public ChatWebService(Context context) {
        this.webService = new ZensaRixRestAdapter().build(context)
                .create(ChatWebService.ChatService.class);
    }

    public Observable<Chat> addChat(long tipId, Chat chat) {
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        Validate.notNull(chat, "chat");

        // Posts the chat under the current user and the given tip.
        return webService.addChat(ZensaRixSDK.getInstance().getUser().getId(), tipId, chat)
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<Chat>> getChats(long tipId) {
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        // observeOn comes last, so the sort and the ChatTable inserts below stay on io and only
        // the final list is delivered on the main thread.
        return webService.getChats(ZensaRixSDK.getInstance().getUser().getId(), tipId)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .concatMap(new Func1<ChatRsp, Observable<Chat>>() {
                    @Override
                    public Observable<Chat> call(ChatRsp chatRsp) {
                        return Observable.from(chatRsp.chatList);
                    }
                })
                .toSortedList(new Func2<Chat, Chat, Integer>() {
                    @Override
                    public Integer call(Chat chat, Chat chat2) {
                        // Long.compare orders the millisecond times without the overflow that
                        // subtracting them could cause.
                        return Long.compare(chat.getDateCreated().getTime(), chat2.getDateCreated().getTime());
                    }
                })
                .flatMap(new Func1<List<Chat>, Observable<Chat>>() {
                    @Override
                    public Observable<Chat> call(List<Chat> chats) {
                        return Observable.from(chats);
                    }
                })
                .doOnNext(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        chat.setUploadStatus(UploadStatus.SUCCEEDED);
                    }
                })
                .doOnNext(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        // The row id returned by the insert becomes the chat's id, cast to int.
                        chat.setId((int)ChatTable.getInstance().insert(chat, UploadStatus.SUCCEEDED));
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Chat>> getChatsAfter(Date d, int tipId) {
        Validate.notNull(d, "date");
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);

        // fromDate is sent as epoch milliseconds. This list is neither sorted nor stored in
        // ChatTable.
        return webService.getChatsAfter(ZensaRixSDK.getInstance().getUser().getId(), tipId, d.getTime())
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    public Observable<Chat> getSingleChat(int tipId, int chatId) {
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        Validate.bool(chatId > 0, "invalid chatId: " + chatId);

        // Fetches one message; both the tip id and the message id must be positive.
        return webService.getSingleChat(ZensaRixSDK.getInstance().getUser().getId(), tipId, chatId)
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Tip> getTip(long eventId) {
        Validate.bool(eventId > 0, "invalid tipId: " + eventId);

        // The tip is addressed by the same users/{userId}/events/{eventId} path as its messages.
        return webService.getTip(ZensaRixSDK.getInstance().getUser().getId(), eventId)
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
