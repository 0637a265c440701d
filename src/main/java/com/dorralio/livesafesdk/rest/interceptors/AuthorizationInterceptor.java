/*
 * Adds authentication headers to each request that passes through this OkHttp interceptor, then
 * hands the rebuilt request on down the chain. The vendor header is always added, built from the
 * SDK credentials held by the ZensaRixSDK singleton. The user token and organization headers are
 * added only while that singleton holds a user.
 */
package com.dorralio.livesafesdk.rest.interceptors;

import android.util.Base64;

import com.dorralio.livesafesdk.auth.ZensaRixAuth;
import com.dorralio.livesafesdk.base.ZensaRixSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthorizationInterceptor implements Interceptor {


    /**
     * Builds the vendor credential as "key:token", encodes it as UTF-8 and Base64-encodes it. For
     * example, key "a" and token "b" give "a:b", which encodes to "YTpi".
     */
    public static String toBase64(ZensaRixAuth auth) throws UnsupportedEncodingException {
        String postfix = String.format("%s:%s",auth.getKey(), auth.getToken());
        // NO_WRAP keeps the output on one line; a line break inside a header value would corrupt
        // the request.
        String value = Base64.encodeToString(postfix.getBytes("UTF-8"), Base64.NO_WRAP);
        return value;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // The credentials are read again on every call, so changes to the SDK auth apply to the
        // next request without rebuilding the client.
        ZensaRixAuth sdkAuth = ZensaRixSDK.getInstance().getSdkAuth();
        // header() replaces any existing value under the same name rather than adding a second
        // one. The original method and body are carried over unchanged.
        Request.Builder requestBuilder = original.newBuilder()
                .header("LVSF-Vendor", toBase64(sdkAuth))
                .method(original.method(), original.body());

        // With no user, the request leaves with only the vendor header. With a user, the same
        // token goes out both as a Bearer Authorization value and as X-Auth-Token.
        if (ZensaRixSDK.getInstance().getUser() != null) {
            requestBuilder.header("Authorization", "Bearer " + ZensaRixSDK.getInstance().getUser().getAuthToken());
            requestBuilder.header("X-Auth-Token", ZensaRixSDK.getInstance().getUser().getAuthToken());
            requestBuilder.header("LS7-OrgId", String.valueOf(ZensaRixSDK.getInstance().getOrganizationId()));
        }

        Request request = requestBuilder.build();
        // An UnsupportedEncodingException from toBase64 is an IOException, so it propagates out of
        // intercept to the caller of the chain.
        return chain.proceed(request);
    }
}
