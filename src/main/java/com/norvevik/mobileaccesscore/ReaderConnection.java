/*
 * Holds the per-reader state that the BLE callbacks and the scanner share: link flags, the write
 * port, the pending request and the TLS engine. The constructor wires a new BLE manager to a
 * callbacks object built around this connection, so protocol progress arrives through those
 * callbacks and updates these public fields. sendRequest encrypts a request with the engine and
 * writes it in chunks to sourcePort, arming a 10 s response timeout. Either that timeout or a
 * disconnect reports a null response to the callback, and awaitingResponse keeps the two paths
 * from both reporting the same request.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

import no.nordicsemi.android.ble.callback.FailCallback;

/**
 * One BLE connection to a door reader: the reader protocol itself runs in
 * {@link ReaderDataCallback}; this holds its state, sends HTTP requests through the TLS session
 * and times out requests that get no answer in 10 s.
 */
public class ReaderConnection
{
    public final int readerId;
    public final String name;
    public final BluetoothDevice device;
    public final Handler handler;
    public final ReaderBleManager bleManager;
    public final ReaderBleCallbacks bleListener;
    public final ReaderSecurity.Provider securityProvider;
    public final ReaderConnectionCallback callback;
    public final ScanCallbacks scanCallbacks;
    public final Telemetry stats = Telemetry.instance;
    public final Telemetry telemetry = Telemetry.instance;
    public Object telemetryHook = this;

    public boolean connecting = false;
    /**
     * isConnected reads only this flag, so a link counts as connected only after services are
     * discovered.
     */
    public boolean servicesDiscovered = false;
    public boolean portReceived = false;
    public boolean tlsEstablished = false;
    public boolean awaitingResponse = false;
    public boolean disconnectRequested = false;
    /**
     * Passed to writeChunked as the destination of request writes.
     */
    public int sourcePort = 0;
    public int requestId = 0;
    public int failureCount = 0;
    public int lastTouchId = -1;
    public long lastDataReceivedAt = 0;
    /**
     * Replaced with a new list on each disconnect, so partial data from a dropped link is not
     * joined to the next link's data.
     */
    public ArrayList<Byte> receivedBytes = new ArrayList<>();
    public SSLEngine sslEngine;

    /**
     * Tears the link down through disconnect(), which also fails any pending request.
     */
    public final Runnable connectionTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            OpenpathLogging.e("reader " + readerId + " connection timed out");
            disconnect();
        }
    };

    public final Runnable responseTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            // The check avoids reporting twice when a disconnect already failed the request with
            // null.
            if (awaitingResponse)
            {
                OpenpathLogging.e("reader " + readerId + " request " + requestId + " timed out");
                awaitingResponse = false;
                // A null response tells the callback the request failed; requestId is the last one
                // sent.
                callback.onReaderResponse(ReaderConnection.this, requestId, null);
            }
        }
    };

    public final FailCallback requestFailedCallback = new FailCallback()
    {
        @Override
        public void onRequestFailed(BluetoothDevice device, int status)
        {
            OpenpathLogging.e("reader " + readerId + " write failed " + status);
        }
    };

    public ReaderConnection(Context context, Handler handler, int readerId, BluetoothDevice device,
                            ReaderSecurity.Provider securityProvider, ReaderConnectionCallback callback,
                            ScanCallbacks scanCallbacks)
    {
        this.readerId = readerId;
        this.device = device;
        this.name = String.valueOf(readerId);
        this.handler = handler;
        this.securityProvider = securityProvider;
        this.callback = callback;
        this.scanCallbacks = scanCallbacks;
        // Each connection owns its BLE manager on the shared handler; the callbacks object is set
        // both as its listener and as its GATT callbacks.
        this.bleManager = new ReaderBleManager(context, handler);
        this.bleListener = new ReaderBleCallbacks(this);
        this.bleManager.listener = this.bleListener;
        this.bleManager.setGattCallbacks(this.bleListener);
    }

    public boolean isConnected()
    {
        return servicesDiscovered;
    }

    public void connect()
    {
        // Clears an earlier disconnect request; the connect is retried up to 2 more times, 100 ms
        // apart.
        disconnectRequested = false;
        bleManager.connect(device).retry(2, 100).enqueue();
    }

    public void disconnect()
    {
        // The pending connection timeout is cancelled first, so it cannot fire a second
        // disconnect.
        handler.removeCallbacks(connectionTimeout);
        bleManager.disconnect().enqueue();
        // State is reset at once rather than on the disconnect event, so a later scan result sees
        // the link as neither connected nor connecting and can connect again.
        handleDisconnect(this);
    }

    public void onTlsFailure()
    {
        OpenpathLogging.e("reader " + readerId + " tls failed");
        // With the engine gone, sendRequest returns false until a new session is set up.
        tlsEstablished = false;
        sslEngine = null;
    }

    /**
     * Sends an HTTP request through the TLS session; false when the session is not ready.
     */
    public boolean sendRequest(int requestId, String request)
    {
        // All three must hold; otherwise it returns false, and nothing is written or timed.
        if (!isConnected() || !tlsEstablished || sslEngine == null)
            return false;
        try
        {
            ByteBuffer plain = ByteBuffer.wrap(request.getBytes(StandardCharsets.UTF_8));
            // Sized to the session's packet buffer size, enough for one TLS record; only the bytes
            // this one wrap call produces are sent.
            ByteBuffer packet = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
            SSLEngineResult result = sslEngine.wrap(plain, packet);
            byte[] bytes = new byte[result.bytesProduced()];
            // flip switches the buffer from filling to reading, so get copies exactly
            // bytesProduced bytes from position 0.
            packet.flip();
            packet.get(bytes);
            this.requestId = requestId;
            this.awaitingResponse = true;
            // Any earlier timeout is cancelled, so only the newest request is timed, 10 000 ms
            // from now.
            handler.removeCallbacks(responseTimeout);
            handler.postDelayed(responseTimeout, 10000);
            // Progress id 4 makes each chunk log as a request packet.
            bleManager.writeChunked(sourcePort, bytes, new ReaderConnection$$ExternalSyntheticLambda0(this, 4));
            return true;
        }
        catch (SSLException e)
        {
            OpenpathLogging.e("reader " + readerId + " ssl exception", e);
            // On an encryption error the session is dropped and the link closed, which also fails
            // any request still pending.
            onTlsFailure();
            disconnect();
            return false;
        }
    }

    /**
     * Forgets the link state; the TLS session stays, so a reconnect can resume it.
     */
    public static void handleDisconnect(ReaderConnection reader)
    {
        // Only link state is reset; tlsEstablished, sslEngine, sourcePort and requestId keep their
        // values.
        reader.connecting = false;
        reader.servicesDiscovered = false;
        reader.portReceived = false;
        reader.receivedBytes = new ArrayList<>();
        // A request in flight is failed with a null response at once, and its timeout is removed
        // so it is not reported again.
        if (reader.awaitingResponse)
        {
            reader.awaitingResponse = false;
            reader.handler.removeCallbacks(reader.responseTimeout);
            reader.callback.onReaderResponse(reader, reader.requestId, null);
        }
    }
}
