/*
 * Handles the outcome of an MQTT connect: success schedules the client's periodic tasks and
 * reports Connected, and failure schedules another attempt.
 */
package com.norvevik.mobileaccesscore;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MqttConnectCallback implements IMqttActionListener
{
    public final OpenpathMqttClient client;

    public MqttConnectCallback(OpenpathMqttClient client)
    {
        this.client = client;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken)
    {
        OpenpathLogging.v("mqtt connect successful");

        // Clears the in-progress flag, then queues keepAliveTask after one minute and refreshTask
        // after twenty minutes on the client's handler.
        client.connecting = false;
        client.handler.postDelayed(client.keepAliveTask, 60 * 1000);
        client.handler.postDelayed(client.refreshTask, 20 * 60 * 1000);

        // The Connected notification is delayed 200 ms and runs on the client's handler thread.
        client.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                client.listener.onConnectionChanged(OpenpathMqttClient.MqttConnectionState.Connected);
            }
        }, 200);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception)
    {
        OpenpathLogging.e("mqtt connection failed", exception);

        String msg = exception.getMessage().toLowerCase();
        if (msg.contains("incorrect upgrade"))
        {

        }

        this.client.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A stopped client is not reconnected, which ends the retry loop.
                if (!client.stopped)
                    client.reconnect();
            }
        }, 200);
    }
}
