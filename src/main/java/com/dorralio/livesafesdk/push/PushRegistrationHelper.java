package com.dorralio.livesafesdk.push;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import rx.Observable;
import rx.functions.Action1;

/**
 * Registers the device's push token for the current user, so the server can push broadcasts,
 * check-ins and chat messages to it.
 */
public final class PushRegistrationHelper {
    public static final String PLATFORM_ANDROID = "android";

    static final class PushRegistration {
        @SerializedName("pushToken")
        final String pushToken;
        @SerializedName("platform")
        final String platform = PLATFORM_ANDROID;

        PushRegistration(String pushToken) {
            this.pushToken = pushToken;
        }
    }

    public interface PushService {
        @PUT("users/{userId}/push")
        Observable<Void> register(@Path("userId") long userId, @Body PushRegistration registration);
    }

    private PushRegistrationHelper() {
    }

    /**
     * Runs on the calling thread (the session chain's io thread); a failure is only logged.
     */
    public static void sendRegistrationToServer(String token, Context context) {
        new ZensaRixRestAdapter().build(context).create(PushService.class)
                .register(ZensaRixSDK.getInstance().getUser().getId(), new PushRegistration(token))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
