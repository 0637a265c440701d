/*
 * Holds the app-facing state of the access SDK as a process-wide singleton; init must run first,
 * because preferences and service intents all go through the stored context. provision runs the
 * cloud exchange on its own thread, stores apiUrl, accountId and token in private preferences,
 * then on the main thread starts the service and reports the account. start reads those three
 * values back into intent extras. Calls that act on the running service go through service(),
 * which attaches the dispatcher, so item updates are cached in items and each event is relayed to
 * the registered handlers on the main thread.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The access SDK's entry point for the app: provisioning the phone with a setup code (the cloud
 * answers with the account and its token), starting the {@link OpenpathForegroundService} for that
 * account, the user's items (the readers the account may open), unlocking, and foreground or
 * background. Service events reach every registered {@link OpenpathEventHandler} on the main
 * thread.
 */
public class OpenpathMobileAccessCore
{
    /**
     * Implemented by the app; the dispatcher posts both methods through mainHandler, so they run
     * on the main thread.
     */
    public interface OpenpathEventHandler
    {
        void onEvent(String name, JSONObject data);

        void onBluetoothError(int code, String message);
    }

    /**
     * Results of provision, both delivered on the main thread.
     */
    public interface ProvisionCallback
    {
        void onProvisioned(String accountId);

        void onError(Exception e);
    }

    public static final String PREFS = "openpath-core";
    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static OpenpathMobileAccessCore instance;

    public Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the dispatcher can iterate while handlers are added or removed from other
     * threads without a ConcurrentModificationException.
     */
    public final List<OpenpathEventHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * The last items array from an itemsUpdated event; it is replaced whole, never merged, and
     * stays empty until the first such event.
     */
    public JSONArray items = new JSONArray();

    public static synchronized OpenpathMobileAccessCore getInstance()
    {
        if (instance == null)
            instance = new OpenpathMobileAccessCore();
        return instance;
    }

    /**
     * Keeps the application context rather than the caller's, so an Activity passed here is not
     * held by the singleton; must run before any method that reads preferences.
     */
    public void init(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * Duplicate registrations are ignored (judged by equals), so a handler hears each event once.
     */
    public void addEventHandler(OpenpathEventHandler handler)
    {
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    public void removeEventHandler(OpenpathEventHandler handler)
    {
        handlers.remove(handler);
    }

    private SharedPreferences prefs()
    {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * False before init (no context) or when no account id is stored; an empty stored id counts as
     * not provisioned.
     */
    public boolean isProvisioned()
    {
        return context != null && !prefs().getString("accountId", "").isEmpty();
    }

    /**
     * Empty string when not provisioned; unlike isProvisioned, this needs init to have run.
     */
    public String getAccountId()
    {
        return prefs().getString("accountId", "");
    }

    /**
     * Exchanges the setup code at the cloud (POST &lt;apiUrl&gt;/provision) for the account and
     * its token, keeps them, and starts the service.
     */
    public void provision(final String apiUrl, final String setupCode, final ProvisionCallback callback)
    {
        // Network I/O may not run on the main thread, so the whole exchange runs on a dedicated
        // thread named provision.
        new Thread(() -> {
            try
            {
                HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + "/provision").openConnection();
                // 10 s each for connect and read; a timeout throws and ends in onError.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                JSONObject body = new JSONObject();
                body.put("setupCode", setupCode);
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Expects a body like {"data":{"accountId":...,"token":...}}; a missing key throws
                // JSONException before commit, so nothing is stored and onError is called.
                JSONObject data = new JSONObject(OpenpathForegroundService.readBody(connection)).getJSONObject("data");
                final String accountId = data.getString("accountId");
                // commit rather than apply writes synchronously, so start() on the main thread
                // afterwards reads the new values.
                prefs().edit()
                        .putString("apiUrl", apiUrl)
                        .putString("accountId", accountId)
                        .putString("token", data.getString("token"))
                        .commit();
                // start runs before the callback, so when onProvisioned fires the service has
                // already been asked to start.
                mainHandler.post(() -> {
                    start();
                    callback.onProvisioned(accountId);
                });
            }
            catch (final Exception e)
            {
                OpenpathLogging.e("provisioning failed", e);
                mainHandler.post(() -> callback.onError(e));
            }
        }, "provision").start();
    }

    /**
     * Starts the service for the provisioned account; false when the phone is not provisioned.
     */
    public boolean start()
    {
        // Reads the keys provision wrote; a missing key becomes an empty extra.
        if (!isProvisioned())
            return false;
        SharedPreferences prefs = prefs();
        Intent intent = new Intent(context, OpenpathForegroundService.class)
                .putExtra(OpenpathForegroundService.EXTRA_API_URL, prefs.getString("apiUrl", ""))
                .putExtra(OpenpathForegroundService.EXTRA_ACCOUNT_ID, prefs.getString("accountId", ""))
                .putExtra(OpenpathForegroundService.EXTRA_TOKEN, prefs.getString("token", ""));
        context.startForegroundService(intent);
        return true;
    }

    public void stop()
    {
        context.stopService(new Intent(context, OpenpathForegroundService.class));
    }

    public OpenpathForegroundService service()
    {
        // The service publishes itself through a static field, which is null when it is not
        // running; each call re-attaches the dispatcher as its event handler.
        OpenpathForegroundService service = OpenpathForegroundService.instance;
        if (service != null)
            service.eventHandler = dispatcher;
        return service;
    }

    public List<JSONObject> getItems()
    {
        // Copies into a new list so callers cannot change items; optJSONObject yields null for an
        // entry that is not an object.
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++)
            list.add(items.optJSONObject(i));
        return list;
    }

    public boolean unlock(final int readerId)
    {
        // False only when the service is not running; the unlock is posted to the service's
        // handler, so true means queued, not done.
        final OpenpathForegroundService service = service();
        if (service == null)
            return false;
        service.handler.post(() -> service.unlock(readerId, 0));
        return true;
    }

    public void switchToForeground()
    {
        OpenpathForegroundService service = service();
        if (service != null)
            service.switchToForeground();
    }

    public void switchToBackground()
    {
        OpenpathForegroundService service = service();
        if (service != null)
            service.switchToBackground();
    }

    public boolean isScanning()
    {
        OpenpathForegroundService service = service();
        // True only while the service runs and its scanner reports a scan in progress.
        return service != null && service.scanner.scanning;
    }

    /**
     * The service's events: items are kept, then every handler hears them.
     */
    public final OpenpathEventHandler dispatcher = new OpenpathEventHandler()
    {
        @Override
        public void onEvent(final String name, final JSONObject data)
        {
            // Items are stored on the calling thread before handlers are notified; a malformed
            // payload keeps the old items, but the event is still relayed.
            if (name.equals("itemsUpdated"))
            {
                try
                {
                    items = data.getJSONArray("items");
                }
                catch (JSONException e)
                {
                    OpenpathLogging.e("invalid items", e);
                }
            }
            // Posted so app handlers run on the main thread; each handler gets the same data
            // object.
            mainHandler.post(() -> {
                for (OpenpathEventHandler handler : handlers)
                    handler.onEvent(name, data);
            });
        }

        @Override
        public void onBluetoothError(final int code, final String message)
        {
            mainHandler.post(() -> {
                for (OpenpathEventHandler handler : handlers)
                    handler.onBluetoothError(code, message);
            });
        }
    };
}
