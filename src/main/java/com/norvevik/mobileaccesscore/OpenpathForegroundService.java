/*
 * Runs the SDK's long-lived session, mostly on a main-looper handler. onCreate builds the
 * collaborators once. An intent carrying an account id loads that account's saved tokens and ACU
 * configs, starts Bluetooth and location, and fetches MQTT credentials on a worker thread whose
 * answer is applied back on the handler. Cloud pushes pass through applyTokens and applyAcuConfig
 * into the pending maps and are announced as names on the event bus, while
 * reloadTokensAndAcuConfigs rebuilds the reader, MAC, token and shadow maps from the store. Each
 * unlock stays in pendingRequests until a reader answer or its timeout completes it, and that
 * completion is reported as a single unlockResult event.
 */
package com.norvevik.mobileaccesscore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The access SDK's foreground service. It holds the user's MQTT session with the cloud (credentials
 * from the cloud's REST API, then the broker: unlock results, token and ACU-config pushes, reader
 * shadows), the ACU configs and tokens (saved per account in the {@link BatchStore}), the reader
 * scanner and connections, location with geofences per reader, movement detection and the
 * Bluetooth adapter state. Unlocks go to a reader over BLE when it is connected, else through the
 * cloud; results reach the {@link OpenpathMobileAccessCore} as "unlockResult" events.
 */
public class OpenpathForegroundService extends Service
{
    public static final String EXTRA_API_URL = "apiUrl";
    /**
     * onStartCommand starts a session only for an intent that carries this extra; the API URL and
     * token extras are read alongside it.
     */
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_TOKEN = "token";
    public static final String CHANNEL_ID = "mobile_access";
    public static final int NOTIFICATION_ID = 4711;
    /**
     * How long an unlock may wait for any answer before its timeout task completes it with status
     * 408.
     */
    public static final long REQUEST_TIMEOUT_MS = 10000;
    /**
     * Delay for credentialsTimeout, which is reposted on every credentials request and removed
     * when credentials are applied.
     */
    public static final long CREDENTIALS_TIMEOUT_MS = 15000;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this service, so a
     * newer instance is never cleared by an older one.
     */
    public static OpenpathForegroundService instance;

    /**
     * Main-looper handler: network, location, timeout and mode-switch work is posted here, so the
     * state it touches changes on one thread.
     */
    public Handler handler;
    /**
     * Taken from the core's dispatcher when the service is created; sendEvent silently drops
     * events while it is null.
     */
    public OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    public final Telemetry telemetry = Telemetry.instance;
    public EventBus eventBus;
    public BatchStore batchStore;
    public String apiUrl;
    public String accountId;
    public String token;
    /**
     * From the credentials answer; the MQTT client id becomes "mobile-" followed by this number.
     */
    public int clientId;
    public String readerCaCertificate;
    /**
     * Kept as it is when a credentials answer has no readerDomain key.
     */
    public String readerDomain = "readers.local";

    /**
     * Both sparse arrays are keyed by the config's or token's own "id". They are filled from
     * storage or MQTT pushes and are only changed inside the service's monitor.
     */
    public final SparseArray<JSONObject> pendingAcuConfigs = new SparseArray<>();
    public final SparseArray<JSONObject> pendingTokens = new SparseArray<>();
    /**
     * Keys are MACs upper-cased with Locale.US, and toReaderId upper-cases its input the same way,
     * so a lookup ignores the MAC's letter case.
     */
    public final Map<String, Integer> readerIdsByMac = new HashMap<>();
    /**
     * Reader id to the token of that reader's ACU. A reader missing here is left out of itemsJson
     * and sends an empty bearer token.
     */
    public final Map<Integer, String> tokensByReader = new HashMap<>();
    public final Map<Integer, JSONObject> readers = new HashMap<>();
    public final Runnable reloadTokensRunnable = new OpenpathForegroundService$$ExternalSyntheticLambda1(this, 0);
    /**
     * Posted by requestMqttCredentials and removed by applyMqttCredentials, so it runs only when
     * no credentials were applied within the timeout.
     */
    public final Runnable credentialsTimeout = new OpenpathForegroundService$$ExternalSyntheticLambda1(this, 2);

    public OpenpathMqttClient mqttClient;
    public String baseTopic;
    /**
     * Rebuilt from baseTopic on each credentials answer.
     */
    public final List<String> subscriptions = new ArrayList<>();
    /**
     * Only ever grows: reloads append topics not already present and never remove any.
     */
    public final List<String> shadowTopics = new ArrayList<>();
    /**
     * One entry per reader, created on the first reload that sees the reader and then kept across
     * reloads.
     */
    public final Map<Integer, JSONObject> shadowStates = new HashMap<>();
    public JSONObject lastShadowState;
    /**
     * Keyed by request id. Whoever removes an entry first completes it, which keeps the timeout
     * from reporting a request a reader already answered.
     */
    public final ConcurrentHashMap<Integer, PendingCommand> pendingRequests = new ConcurrentHashMap<>();

    public boolean inForeground = false;
    public boolean insideGeofence = false;
    /**
     * Set while a credentials request is outstanding and cleared only when credentials are
     * applied; reconnectMqtt defers to it.
     */
    public boolean credentialsRefreshPending = false;
    /**
     * Records a reconnect asked for during a refresh. Clearing it needs no follow-up, because
     * applying credentials reconnects anyway.
     */
    public boolean reconnectAfterRefresh = false;
    public boolean pendingSyncFlag = false;
    /**
     * Limits Bluetooth errors to one report; prepareForeground clears it.
     */
    public boolean bluetoothErrorReported = false;

    public LocationController locationController;
    public GeofenceTracker geofenceTracker;
    public MovementDetector movementDetector;
    public BluetoothController bluetoothController;
    public ReaderScanner scanner;
    public DefaultSecurityProvider securityProvider;
    public ServiceReaderCallback readerCallback;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * An unlock request waiting for its result, from a reader (BLE) or from the cloud (MQTT).
     */
    public static class PendingCommand
    {
        public final int requestId;
        public final int readerId;
        /**
         * Set when a cloud unlock found MQTT down. onReaderReady may then send the request over
         * BLE, and resendRequest clears the flag.
         */
        public boolean resendOnConnect = false;
        /**
         * True while the request was handed to a reader connection; cleared again whenever the
         * request falls back to the cloud.
         */
        public boolean viaBle = false;
        /**
         * Kept so that a reader answer can cancel the timeout it posted.
         */
        public Runnable timeoutTask;

        public PendingCommand(int requestId, int readerId)
        {
            this.requestId = requestId;
            this.readerId = readerId;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // The core must already exist, because the dispatcher is read from it here.
        eventHandler = OpenpathMobileAccessCore.getInstance().dispatcher;
        OpenpathLogging.start(this);
        eventBus = new EventBus(this);
        // Every name passed to eventBus.publish reaches these three subscribers in this order,
        // each one posted to the handler.
        eventBus.subscribe(new OpenpathForegroundService$$ExternalSyntheticLambda0(this, 0));
        eventBus.subscribe(new OpenpathForegroundService$$ExternalSyntheticLambda0(this, 1));
        eventBus.subscribe(new OpenpathForegroundService$$ExternalSyntheticLambda0(this, 2));
        batchStore = new BatchStore(this);
        // The MQTT client shares the main handler with the service.
        mqttClient = new OpenpathMqttClient(handler, new MqttEventHandler(this));
        mqttClient.refreshListener = new OpenpathForegroundService$$ExternalSyntheticLambda1(this, 6);
        securityProvider = new DefaultSecurityProvider(this);
        readerCallback = new ServiceReaderCallback(this);
        scanner = new ReaderScanner(this, handler);
        bluetoothController = new BluetoothController(this, handler);
        movementDetector = new MovementDetector(this, new ServiceMovementListener(this));
        geofenceTracker = new GeofenceTracker(this, handler, new ServiceGeofenceListener(this));
        LocationService locationService = new LocationService();
        // Location starts in BACKGROUND mode. updateLocationRequests later switches the mode as
        // foreground, geofence or motion state changes.
        locationService.start2(this, LocationService.LocationMode.BACKGROUND);
        // Each fix is posted to the handler, so the geofence tracker changes only on the main
        // thread. onDestroy removes this listener by its "geofence" key.
        locationService.addListener("geofence", result -> handler.post(() -> {
            geofenceTracker.lastLocation = result.location;
            geofenceTracker.updateGeofenceState();
        }));
        locationController = locationService;
        // A service started as a foreground service must call startForeground soon after it
        // starts, so this happens before any session exists.
        startForeground(NOTIFICATION_ID, buildNotification());
        registerNetworkCallback();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A sticky restart delivers a null intent, and an intent without the account extra leaves
        // the current session as it is.
        if (intent != null && intent.hasExtra(EXTRA_ACCOUNT_ID))
        {
            apiUrl = intent.getStringExtra(EXTRA_API_URL);
            accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID);
            token = intent.getStringExtra(EXTRA_TOKEN);
            // The tracker is scoped to the account before anything loads.
            geofenceTracker.scopeId = accountId;
            // The reload rewrites the account's saved geofence preferences before the tracker
            // refreshes, and credentials are requested last, once the saved state is loaded.
            reloadTokensAndAcuConfigs();
            geofenceTracker.refreshGeofences();
            startServices();
            requestMqttCredentials();
        }
        // Asks Android to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        mqttClient.disconnect();
        scanner.stop();
        movementDetector.stopDetection();
        geofenceTracker.updatesStarted = false;
        LocationService locationService = (LocationService) locationController;
        // Location updates stop first, then the listener entry is removed under the same lock the
        // location callback uses, and only then does the location thread quit.
        locationService.fusedClient.removeLocationUpdates(locationService.locationCallback);
        synchronized (locationService.lock)
        {
            locationService.listeners.remove("geofence");
        }
        locationService.locationThread.quitSafely();
        bluetoothController.unregister(this);
        if (networkCallback != null)
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        // Drops every queued post, including unlock timeouts and credentialsTimeout, so nothing
        // fires after the service is gone.
        handler.removeCallbacksAndMessages(null);
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private Notification buildNotification()
    {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Recreating an existing channel id changes nothing, so this is harmless on every start;
        // low importance keeps it silent.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Mobile access", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle("Mobile access")
                .setContentText("Ready to unlock doors")
                .setOngoing(true)
                .build();
    }

    private void registerNetworkCallback()
    {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback()
        {
            // Network callbacks arrive off the main thread, so gaining and losing the default
            // network both post the same task to the handler.
            @Override
            public void onAvailable(Network network)
            {
                handler.post(new OpenpathForegroundService$$ExternalSyntheticLambda1(OpenpathForegroundService.this, 1));
            }

            @Override
            public void onLost(Network network)
            {
                handler.post(new OpenpathForegroundService$$ExternalSyntheticLambda1(OpenpathForegroundService.this, 1));
            }
        };
        connectivity.registerDefaultNetworkCallback(networkCallback);
    }

    // Foreground and background (asked by the app through the core)

    public void switchToForeground()
    {
        // Posted, so callers on any thread get the switch applied on the main thread.
        handler.post(new OpenpathForegroundService$$ExternalSyntheticLambda1(this, 4));
    }

    public void switchToBackground()
    {
        handler.post(new OpenpathForegroundService$$ExternalSyntheticLambda1(this, 5));
    }

    public void prepareForeground()
    {
        // A new foreground session may report one Bluetooth error again.
        bluetoothErrorReported = false;
        // Credentials are fetched here only when the client has no server URI and no request is
        // already pending.
        if (mqttClient.serverUri == null && !credentialsRefreshPending)
            requestMqttCredentials();
    }

    public void startServices()
    {
        bluetoothController.register(this);
        geofenceTracker.startLocationUpdates();
    }

    /**
     * Keeps the cloud connection up while the device is where it may need it.
     */
    public void startMonitoring()
    {
        if (!mqttClient.isConnected())
            reconnectMqtt();
    }

    public void startScanning()
    {
        scanner.start();
        refreshStatus();
    }

    public void stopScanning()
    {
        scanner.stop();
        refreshStatus();
    }

    /**
     * Scanning runs in the foreground, and in the background only inside a geofence while the
     * device moves.
     */
    public void updateServiceState()
    {
        // Example: in the background, inside a geofence and not moving, this evaluates to false
        // and the scanner stops.
        boolean shouldScan = inForeground || (insideGeofence && movementDetector.movementDetected);
        if (shouldScan)
            scanner.start();
        else
            scanner.stop();
        // Every scan change is followed by a status event for the app.
        refreshStatus();
    }

    public void refreshServices(boolean scanning, boolean location)
    {
        if (scanning)
            updateServiceState();
        if (location)
            updateLocationRequests();
    }

    // Location

    public LocationService.LocationMode currentLocationMode()
    {
        // Foreground wins over the geofence state; inside a geofence, motion chooses between the
        // in-geofence mode and the no-motion mode.
        if (inForeground)
            return LocationService.LocationMode.FOREGROUND;
        if (insideGeofence)
            return movementDetector.movementDetected ? LocationService.LocationMode.BACKGROUND_IN_GEOFENCE
                    : LocationService.LocationMode.BACKGROUND_NO_MOTION;
        return LocationService.LocationMode.BACKGROUND;
    }

    public void updateLocationRequests()
    {
        if (locationController != null)
            ((LocationService) locationController).requestUpdates(this, currentLocationMode());
    }

    public void refreshLocation()
    {
        updateLocationRequests();
    }

    public void onLocationModeChanged()
    {
        // The mode stays null until location has been requested once, and no event is sent before
        // then.
        if (locationController != null && ((LocationService) locationController).mode != null)
            notifyLocationMode(((LocationService) locationController).mode);
    }

    public void notifyLocationMode(LocationService.LocationMode mode)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("mode", mode.name());
            sendEvent("locationMode", json);
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
    }

    // Cloud: credentials and MQTT

    public boolean isInternetConnected()
    {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the cloud for MQTT credentials; they connect (or reconnect) the client. An answer that
     * does not come within 15 s is retried.
     */
    public void requestMqttCredentials()
    {
        // Without a session there is nothing to request, and the pending flag stays unchanged.
        if (apiUrl == null || accountId == null)
            return;
        credentialsRefreshPending = true;
        // Removing first leaves exactly one timeout queued, even when requests repeat.
        handler.removeCallbacks(credentialsTimeout);
        handler.postDelayed(credentialsTimeout, CREDENTIALS_TIMEOUT_MS);
        // URL and token are captured before the thread starts, so a later session change does not
        // alter this request.
        final String url = apiUrl + "/users/" + accountId + "/mqttCredentials";
        final String auth = token;
        // Android forbids network I/O on the main thread, so the request runs on its own thread.
        new Thread(() -> {
            try
            {
                // The "data" object is parsed on the worker thread and applied on the handler. A
                // failure only logs, leaving the pending flag set and the timeout queued.
                final JSONObject data = new JSONObject(httpGet(url, auth)).getJSONObject("data");
                handler.post(() -> applyMqttCredentials(data));
            }
            catch (Exception e)
            {
                OpenpathLogging.e("mqtt credentials request failed", e);
            }
        }, "mqtt-credentials").start();
    }

    static String httpGet(String url, String token) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // A null token means the request goes out with no Authorization header.
        if (token != null)
            connection.setRequestProperty("Authorization", "Bearer " + token);
        return readBody(connection);
    }

    /**
     * The body of a 200 answer; any other status throws.
     */
    static String readBody(HttpURLConnection connection) throws Exception
    {
        int status = connection.getResponseCode();
        // Example: a 401 answer throws "http status 401" before the body is read.
        if (status != 200)
            throw new IllegalStateException("http status " + status);
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
        {
            String line;
            // readLine drops the line breaks, so a multi-line body is joined into one line; a JSON
            // body parses the same.
            while ((line = reader.readLine()) != null)
                body.append(line);
        }
        return body.toString();
    }

    public void applyMqttCredentials(JSONObject data)
    {
        // Credentials have arrived, so the timeout and both refresh flags are cleared before the
        // client is reconfigured.
        handler.removeCallbacks(credentialsTimeout);
        credentialsRefreshPending = false;
        reconnectAfterRefresh = false;
        baseTopic = data.optString("baseTopic");
        clientId = data.optInt("clientId");
        readerCaCertificate = data.optString("readerCaCert", null);
        readerDomain = data.optString("readerDomain", readerDomain);
        // The client's MQTT client id is built from clientId; a missing username or password is
        // passed as null.
        mqttClient.setCredentials(data.optString("serverUri"), "mobile-" + clientId, data.optString("username", null),
                data.optString("password", null));
        subscriptions.clear();
        // Example: baseTopic "a:b:c" gives "a/b/c/notify", "a/b/c/command" and, from the prefix
        // before the last colon, "a/b//command".
        subscriptions.add(baseTopic.replace(':', '/') + "/notify");
        subscriptions.add(baseTopic.replace(':', '/') + "/command");
        subscriptions.add(baseTopic.substring(0, baseTopic.lastIndexOf(':')).replace(':', '/') + "//command");
        OpenpathLogging.d("mqtt credentials received");
        mqttClient.reconnect();
    }

    public void reconnectMqtt()
    {
        // While credentials are on their way, the reconnect is only recorded, because applying
        // them reconnects.
        if (credentialsRefreshPending)
        {
            reconnectAfterRefresh = true;
            return;
        }
        // A client that has never had a server URI needs credentials before it can connect.
        if (mqttClient.serverUri == null)
            requestMqttCredentials();
        else
            mqttClient.reconnect();
    }

    public static void updateConnectionState(OpenpathForegroundService service)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("connected", service.mqttClient.isConnected());
            service.sendEvent("mqttConnectionStatus", json);
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
    }

    public void refreshStatus()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("internet", isInternetConnected());
            json.put("mqtt", mqttClient.isConnected());
            json.put("foreground", inForeground);
            json.put("insideGeofence", insideGeofence);
            // The status event sends a snapshot of the internet, MQTT, foreground, geofence and
            // scanning state.
            json.put("scanning", scanner.scanning);
            sendEvent("status", json);
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
    }

    public void syncMobile()
    {
        OpenpathLogging.d("sync requested by the cloud");
        // The flag is raised, the reload name goes to the bus subscribers, and a further task is
        // posted to run one second later.
        pendingSyncFlag = true;
        eventBus.publish("reloadTokensAndAcuConfigs");
        handler.postDelayed(new OpenpathForegroundService$$ExternalSyntheticLambda1(this, 3), 1000);
    }

    // Tokens and ACU configs

    /**
     * add_token adds one token ({acuOpal, id, token}); reset_token_batch replaces them all with
     * data.tokens. False for a message without the data it needs.
     */
    public boolean applyTokens(String message)
    {
        try
        {
            JSONObject json = new JSONObject(message);
            JSONObject data = json.getJSONObject("data");
            synchronized (this)
            {
                // Any command other than reset_token_batch is treated as a single added token.
                if (json.getString("command").equals("reset_token_batch"))
                {
                    // A reset replaces the whole set. Example: tokens [{id:1},{id:2}] leave
                    // exactly ids 1 and 2 pending.
                    pendingTokens.clear();
                    JSONArray tokens = data.getJSONArray("tokens");
                    for (int i = 0; i < tokens.length(); i++)
                        pendingTokens.put(tokens.getJSONObject(i).getInt("id"), tokens.getJSONObject(i));
                }
                else
                {
                    pendingTokens.put(data.getInt("id"), data);
                }
            }
            // Published after the monitor is released. A JSON error returns false before this
            // line, so a bad message announces nothing.
            eventBus.publish("saveBatchUserAccessTokens");
            return true;
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("invalid token message", e);
            return false;
        }
    }

    /**
     * set_acu_config holds one ACU ({id, acuOpal, readers: [{id, mac, name, lat, lng}]}).
     */
    public boolean applyAcuConfig(String message)
    {
        try
        {
            JSONObject data = new JSONObject(message).getJSONObject("data");
            // Called only so that a config without a readers array throws and is never stored.
            data.getJSONArray("readers");
            synchronized (this)
            {
                // A config with an id already pending replaces the earlier one.
                pendingAcuConfigs.put(data.getInt("id"), data);
            }
            eventBus.publish("saveBatchUserAcuConfigs");
            return true;
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("invalid acu config message", e);
            return false;
        }
    }

    /**
     * Reloads the saved tokens and ACU configs of the account: the readers, their MACs, their
     * geofences ("geofences-&lt;account&gt;"), and tells the app its items changed.
     */
    public static void $r8$lambda$BFNLKuPEbtwrbAoViQUoxE0aML8(OpenpathForegroundService service)
    {
        // Geofences are refreshed only after the reload has rewritten the saved coordinates, and
        // the items event reflects the rebuilt maps.
        service.reloadTokensAndAcuConfigs();
        service.geofenceTracker.refreshGeofences();
        service.sendEvent("itemsUpdated", service.itemsJson());
    }

    /**
     * Shares the service's monitor with applyTokens, applyAcuConfig and itemsJson, so none of them
     * sees the maps half rebuilt.
     */
    public synchronized void reloadTokensAndAcuConfigs()
    {
        // With no account there is nothing to load, and the current maps are left untouched.
        if (accountId == null)
            return;
        pendingAcuConfigs.clear();
        pendingTokens.clear();
        readers.clear();
        readerIdsByMac.clear();
        tokensByReader.clear();
        // acuOpal to token string. A later token with the same acuOpal overwrites an earlier one,
        // and a token without acuOpal is filed under "".
        Map<String, String> tokensByAcu = new HashMap<>();
        try
        {
            for (String value : batchStore.loadTokens(accountId).values())
            {
                JSONObject token = new JSONObject(value);
                pendingTokens.put(token.getInt("id"), token);
                tokensByAcu.put(token.optString("acuOpal"), token.getString("token"));
            }
            SharedPreferences geofences = getSharedPreferences("geofences-" + accountId, 0);
            // The editor starts cleared, so a commit removes geofences of readers that no longer
            // exist.
            SharedPreferences.Editor editor = geofences.edit().clear();
            for (String value : batchStore.loadAcuConfigs(accountId).values())
            {
                JSONObject acu = new JSONObject(value);
                pendingAcuConfigs.put(acu.getInt("id"), acu);
                JSONArray acuReaders = acu.getJSONArray("readers");
                for (int i = 0; i < acuReaders.length(); i++)
                {
                    JSONObject reader = acuReaders.getJSONObject(i);
                    int readerId = reader.getInt("id");
                    // Each reader stores its ACU's acuOpal, so code that holds only the readers
                    // map can still find it.
                    reader.put("acuOpal", acu.optString("acuOpal"));
                    readers.put(readerId, reader);
                    readerIdsByMac.put(reader.getString("mac").toUpperCase(Locale.US), readerId);
                    String token = tokensByAcu.get(acu.optString("acuOpal"));
                    if (token != null)
                        tokensByReader.put(readerId, token);
                    // Stored as "lat,lng", e.g. "59.9,10.7" under key "12". A reader missing
                    // either coordinate gets no geofence.
                    if (reader.has("lat") && reader.has("lng"))
                        editor.putString(String.valueOf(readerId), reader.getDouble("lat") + "," + reader.getDouble("lng"));
                    // An existing shadow state is kept, so a reload does not wipe shadows already
                    // received.
                    if (!shadowStates.containsKey(readerId))
                        shadowStates.put(readerId, new JSONObject());
                    // Example: acuOpal "x" and MAC "AA:BB" give the topic "shadow/x/AA_BB".
                    String shadowTopic = "shadow/" + acu.optString("acuOpal") + "/" + reader.getString("mac").replace(":", "_");
                    if (!shadowTopics.contains(shadowTopic))
                        shadowTopics.add(shadowTopic);
                }
            }
            // A JSON error anywhere skips this commit, so the saved geofences stay as they were
            // while the maps keep whatever loaded before the error.
            editor.commit();
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("invalid saved tokens or acu configs", e);
        }
    }

    /**
     * The readers the user can open: those whose ACU has a token.
     */
    public synchronized JSONObject itemsJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            JSONArray items = new JSONArray();
            for (Map.Entry<Integer, JSONObject> entry : readers.entrySet())
            {
                // Readers whose ACU has no token are left out.
                if (!tokensByReader.containsKey(entry.getKey()))
                    continue;
                JSONObject item = new JSONObject();
                item.put("readerId", entry.getKey());
                // A reader with no name is shown as, e.g., "Reader 7".
                item.put("name", entry.getValue().optString("name", "Reader " + entry.getKey()));
                items.put(item);
            }
            json.put("items", items);
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
        return json;
    }

    public String toReaderId(String mac)
    {
        if (mac == null)
            return null;
        // Example: "aa:bb" is looked up as "AA:BB" and returns "12" when found, else null.
        Integer readerId = readerIdsByMac.get(mac.toUpperCase(Locale.US));
        return readerId == null ? null : String.valueOf(readerId);
    }

    public static void applyShadowState(OpenpathForegroundService service, JSONObject shadowState)
    {
        // The whole state replaces the previous one; nothing is merged.
        service.lastShadowState = shadowState;
    }

    public static void applyReaderShadow(OpenpathForegroundService service, int readerId, JSONObject reader)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("readerId", readerId);
            json.put("state", reader);
            service.sendEvent("readerShadow", json);
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
    }

    // Unlocking

    /**
     * Asks for a door to open: through the reader when a TLS session with it is up, else through
     * the cloud. The result comes as an "unlockResult" event; without one in 10 s it is a 408.
     */
    public PendingCommand unlock(int readerId, int requestId)
    {
        // A non-positive id is replaced by a random one whose sign bit is cleared, so it is never
        // negative.
        if (requestId <= 0)
            requestId = new Random().nextInt() & 0x7fffffff;
        final PendingCommand req = new PendingCommand(requestId, readerId);
        // The timeout completes the request only if it still removes the entry; an answered
        // request is already gone and stays silent.
        req.timeoutTask = () -> {
            if (pendingRequests.remove(req.requestId) != null)
                completeRequest(this, req, "timeout", 408, "request timed out");
        };
        pendingRequests.put(requestId, req);
        handler.postDelayed(req.timeoutTask, REQUEST_TIMEOUT_MS);
        ReaderConnection reader = scanner.connections.get(readerId);
        // BLE is used only on a live connection whose TLS session is established.
        if (reader != null && reader.tlsEstablished && reader.isConnected())
        {
            req.viaBle = true;
            if (reader.sendRequest(requestId, unlockHttpRequest(req)))
                return req;
            // A failed BLE send falls back to the cloud within the same call, and the timeout is
            // still running.
            req.viaBle = false;
        }
        sendCloudUnlock(req);
        return req;
    }

    public String unlockHttpRequest(PendingCommand req)
    {
        // A reader without a token sends "Authorization: Bearer " with an empty value.
        String token = tokensByReader.get(req.readerId);
        return "POST /unlock HTTP/1.1\r\n"
                + "Host: " + securityProvider.getReaderHost(req.readerId) + "\r\n"
                + "X-OP-Request-Id: " + req.requestId + "\r\n"
                + "Authorization: Bearer " + (token == null ? "" : token) + "\r\n"
                + "Content-Length: 0\r\n\r\n";
    }

    public void sendCloudUnlock(PendingCommand req)
    {
        if (!mqttClient.isConnected())
        {
            // While MQTT is down the request stays pending and is marked for resend; its timeout
            // keeps running.
            req.resendOnConnect = true;
            reconnectMqtt();
            return;
        }
        resendRequest(req);
    }

    public void resendRequest(PendingCommand req)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("command", "unlock");
            JSONObject data = new JSONObject();
            // The request id is sent as a string, and the reader id as a number.
            data.put("requestId", String.valueOf(req.requestId));
            data.put("readerId", req.readerId);
            data.put("token", tokensByReader.get(req.readerId));
            json.put("data", data);
            req.resendOnConnect = false;
            // Example: baseTopic "a:b:c" publishes to "a/b/c/unlock".
            mqttClient.publish(baseTopic.replace(':', '/') + "/unlock", json.toString());
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
    }

    public void onReaderReady(ReaderConnection reader)
    {
        OpenpathLogging.d("reader " + reader.readerId + " ready");
        for (PendingCommand req : pendingRequests.values())
        {
            // Only requests for this reader that are still waiting on the cloud are retried over
            // BLE; if the send fails they keep waiting for the cloud.
            if (req.readerId == reader.readerId && !req.viaBle && req.resendOnConnect)
            {
                req.viaBle = reader.sendRequest(req.requestId, unlockHttpRequest(req));
                if (req.viaBle)
                    req.resendOnConnect = false;
            }
        }
    }

    /**
     * A reader's HTTP answer ("HTTP/1.1 &lt;status&gt; &lt;reason&gt;", body after the blank line)
     * completes the request; no answer sends it through the cloud instead.
     */
    public void onReaderResponse(ReaderConnection reader, int requestId, String response)
    {
        PendingCommand req = pendingRequests.get(requestId);
        // An id that is unknown or already completed, e.g. after a timeout, is ignored.
        if (req == null)
            return;
        if (response == null)
        {
            // No answer from the reader means the request falls back to the cloud; its timeout
            // still applies.
            req.viaBle = false;
            sendCloudUnlock(req);
            return;
        }
        // Example: "HTTP/1.1 200 OK\r\n\r\n" gives status 200 and an empty body, so the message is
        // "OK"; a body "opened" would replace it.
        String[] statusLine = response.split("\r\n", 2)[0].split(" ", 3);
        int status = Integer.parseInt(statusLine[1]);
        int bodyAt = response.indexOf("\r\n\r\n");
        String body = bodyAt < 0 ? "" : response.substring(bodyAt + 4).trim();
        // The timeout is cancelled and the entry removed before completing, so neither the timeout
        // nor a late answer completes it again.
        handler.removeCallbacks(req.timeoutTask);
        pendingRequests.remove(requestId);
        completeRequest(this, req, "ble", status, body.isEmpty() && statusLine.length > 2 ? statusLine[2] : body);
    }

    public static void completeRequest(OpenpathForegroundService service, PendingCommand req, String source, int status, String message)
    {
        OpenpathLogging.d("request " + req.requestId + " completed by " + source + ": " + status + " " + message);
        try
        {
            JSONObject json = new JSONObject();
            json.put("requestId", req.requestId);
            json.put("readerId", req.readerId);
            json.put("source", source);
            json.put("status", status);
            json.put("message", message);
            service.sendEvent("unlockResult", json);
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
    }

    // Events to the app

    public void logEvent(String message)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("message", message);
            sendEvent("log", json);
        }
        catch (JSONException e)
        {
            OpenpathLogging.e("json error", e);
        }
    }

    public void sendEvent(String name, JSONObject data)
    {
        // Read once, so the null check and the call use the same handler.
        OpenpathMobileAccessCore.OpenpathEventHandler handler = eventHandler;
        if (handler != null)
            handler.onEvent(name, data);
    }

    /**
     * Told once until the app comes to the foreground again.
     */
    public void onBluetoothError(int code, String message)
    {
        OpenpathMobileAccessCore.OpenpathEventHandler handler = eventHandler;
        // Reported only while no error has been reported in this foreground session and a handler
        // exists.
        if (!bluetoothErrorReported && handler != null)
        {
            bluetoothErrorReported = true;
            handler.onBluetoothError(code, message);
        }
    }
}
