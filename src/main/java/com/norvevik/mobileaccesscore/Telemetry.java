package com.norvevik.mobileaccesscore;

import android.os.Handler;
import android.os.Looper;

/**
 * Counters of what the SDK did (messages and bytes per MQTT kind, location and movement starts,
 * geofence checks, TLS handshakes, reader disconnects). Counters that other threads bump are
 * posted to {@link #handler}, the main thread.
 */
public class Telemetry
{
    public static final Telemetry instance = new Telemetry();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long startedAt = 0;

    public int locationUpdateStarts;
    public int geofenceChecks;
    public int trackingStarts;
    public int trackingStops;
    public int failsafeChecks;
    public int shadowMessages;
    public long shadowBytes;
    public int notificationMessages;
    public long notificationBytes;
    public int tokenMessages;
    public long tokenBytes;
    public int acuConfigMessages;
    public long acuConfigBytes;
    public int tlsHandshakeCount;
    public int readerDisconnects;
    public int readerTouches;
    public int unlockRequests;

    /**
     * Marks the start of the counting period the first time it is called.
     */
    public void ensureInitialized()
    {
        if (startedAt == 0)
            startedAt = System.currentTimeMillis();
    }
}
