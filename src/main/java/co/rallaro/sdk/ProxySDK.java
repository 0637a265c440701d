package co.rallaro.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import co.rallaro.sdk.api.Credential;
import co.rallaro.sdk.api.Token;
import co.rallaro.sdk.api.http.ApiCallback;
import co.rallaro.sdk.services.BleScannerService;
import co.rallaro.sdk.services.RxBleClientStateListener;
import co.rallaro.sdk.services.Session;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The credential SDK's entry: sign-in by e-mailed code against the credential cloud, the signed-in
 * user's token and photo, the look of the sign-in screens, and the reader scan that unlocks doors in
 * range. The cloud's address is the {@link #PK_BASE_URL} default preference (the production address
 * when unset).
 */
public final class ProxySDK {
    public static final String PK_BASE_URL = "proxySdkBaseUrl";
    private static final String DEFAULT_BASE_URL = "https://api.rallaro.example/";
    private static final String PREFS = "co.rallaro.sdk";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static Context context;
    private static ProxySDKUITheme uiTheme;
    private static OkHttpClient httpClient = new OkHttpClient();
    private static RxBleClient bleClient;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProxySDK() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static ProxySDKUITheme getUITheme() {
        return uiTheme;
    }

    public static void setUITheme(ProxySDKUITheme theme) {
        uiTheme = theme;
    }

    static String baseUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(PK_BASE_URL, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user's token, or null. */
    public static Token getToken() {
        String value = prefs().getString("token", null);
        return value == null ? null : new Token(value, prefs().getLong("expires_at", 0L));
    }

    public static boolean isSignedIn() {
        Token token = getToken();
        return token != null && token.getExpiresAt() > System.currentTimeMillis();
    }

    /** Forgets the user; the reader scan for the user's credential stops. */
    public static void signOut() {
        BleScannerService.stop();
        prefs().edit().clear().apply();
    }

    /** The phone's BLE radio: RxAndroidBle's client unless one is set (a stand-in radio, in tests). */
    static RxBleClient bleClient() {
        if (bleClient == null) {
            bleClient = RxBleClient.create(context);
        }
        return bleClient;
    }

    public static void setBleClient(RxBleClient client) {
        bleClient = client;
    }

    /**
     * Starts the reader scan (see {@link BleScannerService}) for the signed-in user's first credential; the listener
     * hears the scanner's events.
     */
    public static void startScanner(BleScannerService.Listener listener) {
        getCredentials(new ApiCallback<List<Credential>>() {
            @Override public void onSuccess(List<Credential> credentials) {
                if (credentials.isEmpty()) {
                    handleError(new IllegalStateException("The user has no credential"));
                } else {
                    BleScannerService.start(context, bleClient(), credentials.get(0), listener);
                }
            }

            @Override public void onFailure(Throwable error) {
                handleError(error);
            }
        });
    }

    /** Asks the cloud to e-mail a verification code to the address. */
    public static void requestVerification(String email, ApiCallback<Void> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        call(new Request.Builder().url(baseUrl() + "v1/auth/verification")
                .post(RequestBody.create(body.toString(), JSON)).build(), callback, response -> null);
    }

    /** Trades the e-mailed code for a token, which becomes the signed-in user's. */
    public static void requestTokenForCode(String email, String code, ApiCallback<Token> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("code", code);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        call(new Request.Builder().url(baseUrl() + "v1/auth/token")
                .post(RequestBody.create(body.toString(), JSON)).build(), callback, response -> {
            JSONObject json = new JSONObject(response.body().string());
            Token token = new Token(json.getString("token"), json.getLong("expires_at"));
            prefs().edit().putString("token", token.getValue()).putLong("expires_at", token.getExpiresAt())
                    .putString("email", email).apply();
            return token;
        });
    }

    /** Shows the default, then the signed-in user's photo once loaded. */
    public static void loadUserPhoto(ImageView imageView, ApiCallback<Void> callback, Drawable defaultDrawable) {
        imageView.setImageDrawable(defaultDrawable);
        Request request = authorized(new Request.Builder().url(baseUrl() + "v1/users/me/photo"));
        if (request == null) {
            callback.onFailure(new IllegalStateException("Not signed in"));
            return;
        }
        ApiCallback<Bitmap> shown = new ApiCallback<Bitmap>() {
            @Override public void onSuccess(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                callback.onSuccess(null);
            }

            @Override public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        };
        call(request, shown, response -> {
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("Not an image");
            }
            return bitmap;
        });
    }

    /** The signed-in user's credentials. */
    public static void getCredentials(ApiCallback<List<Credential>> callback) {
        Request request = authorized(new Request.Builder().url(baseUrl() + "v1/users/me/credentials"));
        if (request == null) {
            callback.onFailure(new IllegalStateException("Not signed in"));
            return;
        }
        call(request, callback, response -> {
            JSONArray json = new JSONArray(response.body().string());
            List<Credential> credentials = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject item = json.getJSONObject(i);
                credentials.add(new Credential(item.getString("id"), item.optString("name", null),
                        item.isNull("photo") ? null : item.getString("photo"), item.getString("value")));
            }
            return credentials;
        });
    }

    /** Forgets the user and ends the user's token on the cloud. */
    public static void logout(ApiCallback<Void> callback) {
        Request request = authorized(new Request.Builder().url(baseUrl() + "v1/auth/logout")
                .post(RequestBody.create(new byte[0], null)));
        if (request == null) {
            mainHandler.post(() -> callback.onSuccess(null));
            return;
        }
        signOut();
        call(request, callback, response -> null);
    }

    /** Opens the reader's door with the credential; the listener hears each step of the session. */
    public static Session unlock(RxBleDevice reader, Credential credential, Session.Listener listener) {
        Session session = new Session(reader, credential.getValue(), listener);
        session.start();
        return session;
    }

    /** The request with the signed-in user's token, or null without one. */
    static Request authorized(Request.Builder builder) {
        Token token = getToken();
        return token == null ? null : builder.header("Authorization", "Bearer " + token.getValue()).build();
    }

    interface ResponseReader<T> {
        T read(Response response) throws Exception;
    }

    /** Runs the request; the callback hears on the main thread. */
    static <T> void call(Request request, ApiCallback<T> callback, ResponseReader<T> reader) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(e));
            }

            @Override public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + request.url().encodedPath());
                    }
                    T result = reader.read(r);
                    mainHandler.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    Timber.w(e);
                    mainHandler.post(() -> callback.onFailure(e));
                }
            }
        });
    }

    /** An error of the SDK's background work that no caller waits for: logged. */
    public static void handleError(Throwable throwable) {
        Timber.e(throwable, "ProxySDK");
    }

    /** Tells a Bluetooth-state listener what the BLE client reports. */
    public static void $r8$lambda$t5iI0QCnbFJ2EoPhYHX9GqAcoNA(RxBleClientStateListener listener, RxBleClient.State state) {
        listener.onStateChanged(state);
    }
}
