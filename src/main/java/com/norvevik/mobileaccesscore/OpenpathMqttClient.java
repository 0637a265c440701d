/*
 * Wraps Paho's MqttAsyncClient for the service and keeps the latest credentials, so reconnect can
 * build or rebuild the client from them. Paho calls back on its own threads; connection changes
 * and incoming messages are re-posted to the given handler before they reach the listener. The
 * stopped flag separates a deliberate disconnect from a lost link: connectionLost schedules a
 * reconnect 200 ms later unless stopped is set, and reconnect clears it. Two runnables on the
 * handler keep the link alive and trigger a credential refresh, and removeTasks cancels both
 * whenever the connection is torn down.
 */
package com.norvevik.mobileaccesscore;

import android.os.Handler;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * The service's MQTT connection (Paho's async client). Connecting uses the credentials the cloud
 * handed out; connection changes and messages reach the listener on the service's handler.
 */
public class OpenpathMqttClient implements MqttCallback
{
    public enum MqttConnectionState
    {
        Connected,
        ConnectionLost,
        Disconnected
    }

    public abstract static class MqttClientListener
    {
        public abstract void onConnectionChanged(MqttConnectionState state);

        public abstract void onMessageReceived(String topic, String message);
    }

    public MqttAsyncClient client;
    public final Handler handler;
    public final MqttClientListener listener;
    /**
     * Set while a connect attempt is outstanding, so the keep-alive check does not start a second
     * one; in this class it is cleared only when connect throws synchronously.
     */
    public boolean connecting = false;
    /**
     * True after disconnect(); it blocks the delayed reconnect, the keep-alive and the refresh
     * task.
     */
    public boolean stopped = false;
    public String serverUri;
    public String clientId;
    public String username;
    public String password;

    /**
     * A minute after connecting, and every minute after, an idle connection is checked and
     * reconnected if it was lost.
     */
    public final Runnable keepAliveTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Reconnects only when not stopped and no attempt is running; reposting itself makes
            // the check repeat every 60 000 ms until it is stopped or removed.
            if (!stopped && !isConnected() && !connecting)
                reconnect();
            if (!stopped)
                handler.postDelayed(this, 60 * 1000);
        }
    };

    /**
     * Twenty minutes after connecting the credentials are refreshed: the listener asks the cloud
     * for new ones, which reconnects.
     */
    public final Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (!stopped && refreshListener != null)
                refreshListener.run();
        }
    };
    /**
     * Set by the owner; while it is null the refresh task does nothing.
     */
    public Runnable refreshListener;

    public OpenpathMqttClient(Handler handler, MqttClientListener listener)
    {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Only stores the values; they take effect on the next reconnect.
     */
    public void setCredentials(String serverUri, String clientId, String username, String password)
    {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.username = username;
        this.password = password;
    }

    public boolean isConnected()
    {
        return client != null && client.isConnected();
    }

    /**
     * Connects with the current credentials; when connected, disconnects first and the disconnect
     * callback connects again.
     */
    public void reconnect()
    {
        // Clearing stopped here means any explicit reconnect re-enables automatic recovery, even
        // after disconnect().
        stopped = false;
        // Without credentials the call returns without an error or a log line.
        if (serverUri == null)
            return;
        try
        {
            if (client != null && client.isConnected())
            {
                // Tasks are removed before disconnecting, so the keep-alive cannot start its own
                // reconnect during the teardown.
                removeTasks();
                client.disconnect(null, new MqttDisconnectCallback(this));
                return;
            }
            // Paho fixes the server URI and client id at construction, so a change in either needs
            // a new client; the old one is force-closed first.
            if (client == null || !client.getServerURI().equals(serverUri) || !client.getClientId().equals(clientId))
            {
                if (client != null)
                    client.close(true);
                client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
                client.setCallback(this);
            }
            MqttConnectOptions options = new MqttConnectOptions();
            // Clean session with Paho's auto-reconnect off: recovery is driven by connectionLost
            // and the keep-alive task instead.
            options.setCleanSession(true);
            options.setAutomaticReconnect(false);
            if (username != null)
                options.setUserName(username);
            if (password != null)
                options.setPassword(password.toCharArray());
            OpenpathLogging.v("mqtt connecting to " + serverUri);
            // Set before connect, so a keep-alive that fires meanwhile sees the attempt.
            connecting = true;
            client.connect(options, null, new MqttConnectCallback(this));
        }
        catch (MqttException e)
        {
            connecting = false;
            OpenpathLogging.e("mqtt connect error", e);
        }
    }

    /**
     * Ends the connection without reconnecting.
     */
    public void disconnect()
    {
        // Set first, so the delayed reconnect posted by connectionLost gives up when it runs.
        stopped = true;
        removeTasks();
        if (isConnected())
        {
            try
            {
                client.disconnect();
            }
            catch (MqttException e)
            {
                OpenpathLogging.e("mqtt disconnect error", e);
            }
            // Disconnected is reported only if a connection existed.
            handler.post(() -> listener.onConnectionChanged(MqttConnectionState.Disconnected));
        }
    }

    public void subscribe(String topic)
    {
        // While disconnected, subscribe and publish return without sending or queuing anything.
        if (!isConnected())
            return;
        try
        {
            OpenpathLogging.v("subscribe " + topic);
            // QoS 1 is at-least-once, so a message may arrive more than once.
            client.subscribe(topic, 1);
        }
        catch (MqttException e)
        {
            OpenpathLogging.e("subscribe error", e);
        }
    }

    public void publish(String topic, String message)
    {
        if (!isConnected())
            return;
        try
        {
            // QoS 1, not retained.
            client.publish(topic, message.getBytes(StandardCharsets.UTF_8), 1, false);
        }
        catch (MqttException e)
        {
            OpenpathLogging.e("publish error", e);
        }
    }

    private void removeTasks()
    {
        handler.removeCallbacks(keepAliveTask);
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void connectionLost(Throwable cause)
    {
        OpenpathLogging.e("mqtt connection lost", cause);
        removeTasks();
        // The listener hears ConnectionLost first; the reconnect follows 200 ms later and
        // re-checks stopped, in case disconnect() ran in between.
        handler.post(() -> listener.onConnectionChanged(MqttConnectionState.ConnectionLost));
        if (!stopped)
            handler.postDelayed(() -> { if (!stopped) reconnect(); }, 200);
    }

    @Override
    public void messageArrived(final String topic, MqttMessage message)
    {
        // The payload is decoded as UTF-8 on Paho's thread, and only the string crosses to the
        // handler.
        final String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        handler.post(() -> listener.onMessageReceived(topic, text));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token)
    {
    }
}
