package com.dorralio.livesafesdk.auth;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.dorralio.livesafesdk.base.ZensaRixSDK;

import java.nio.charset.StandardCharsets;

/**
 * The vendor credentials the SDK is created with. The secret key is the token that
 * AuthorizationInterceptor sends as "key:token"; getUrl is the base URL of the SDK's REST server,
 * read from the default shared preferences under PK_BASE_URL (a setting, "/"-terminated).
 */
public final class ZensaRixAuth {
    public static final String PK_BASE_URL = "zensarixBaseUrl";
    public static final String DEFAULT_URL = "https://api.zensarix.example/";

    private final String key;
    private final String secretKey;

    public ZensaRixAuth(String key, String secretKey) {
        this.key = key;
        this.secretKey = secretKey;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return secretKey;
    }

    /**
     * NO_WRAP Base64 of the key's UTF-8 bytes, the form ZensaRixSDK stores under "hashedKey".
     */
    public String getHashedKey() {
        if (key == null) {
            return null;
        }
        return Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String getUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PK_BASE_URL, DEFAULT_URL);
    }

    /**
     * True while the SDK talks to the production server, i.e. no other base URL is set.
     */
    public boolean isProduction() {
        return DEFAULT_URL.equals(getUrl(ZensaRixSDK.getInstance().getContext()));
    }
}
