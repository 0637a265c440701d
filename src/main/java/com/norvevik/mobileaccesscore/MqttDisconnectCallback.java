/*
 * Reacts to an MQTT disconnect by reconnecting 200 ms later, whether the disconnect succeeded or
 * failed.
 */
package com.norvevik.mobileaccesscore;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MqttDisconnectCallback implements IMqttActionListener
{
    public final OpenpathMqttClient client;

    public MqttDisconnectCallback(OpenpathMqttClient client)
    {
        this.client = client;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken)
    {
        OpenpathLogging.v("mqtt disconnect successful");
        // Unlike the connect-failure path, neither branch here checks client.stopped before
        // calling reconnect.
        this.client.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                client.reconnect();
            }
        }, 200);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception)
    {
        OpenpathLogging.v("mqtt disconnect failed");
        // Failure gets the same treatment, so a disconnect that did not complete still leads to a
        // reconnect attempt.
        this.client.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                client.reconnect();
            }
        }, 200);

    }
}
