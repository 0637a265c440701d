/*
 * A Runnable that dispatches on $r8$classId to one of eight actions on the captured
 * OpenpathForegroundService. The actions handle a connectivity change, retry after an MQTT
 * credential refresh times out, clear a pending-sync flag, enter or leave foreground mode, request
 * MQTT credentials, or refresh services. The foreground and background branches both set
 * inForeground before updating service state, switching the location mode and sending a
 * foregroundStatus event. Each instance runs one fixed branch, chosen when it is constructed.
 */
package com.norvevik.mobileaccesscore;

import java.util.Iterator;
import java.util.Objects;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

public final /* synthetic */ class OpenpathForegroundService$$ExternalSyntheticLambda1 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ OpenpathForegroundService f$0;

    public /* synthetic */ OpenpathForegroundService$$ExternalSyntheticLambda1(OpenpathForegroundService openpathForegroundService, int i) {
        this.$r8$classId = i;
        this.f$0 = openpathForegroundService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.$r8$classId;
        OpenpathForegroundService openpathForegroundService = this.f$0;
        switch (i) {
            case 0:
                OpenpathForegroundService.$r8$lambda$BFNLKuPEbtwrbAoViQUoxE0aML8(openpathForegroundService);
                return;
            case 1:
                OpenpathForegroundService openpathForegroundService2 = OpenpathForegroundService.instance;
                // Credentials are requested and location requests updated only when connected;
                // refreshStatus runs in both cases, so a disconnection is also reflected.
                if (openpathForegroundService.isInternetConnected()) {
                    OpenpathLogging.v("internet connected");
                    openpathForegroundService.requestMqttCredentials();
                    openpathForegroundService.updateLocationRequests();
                } else {
                    OpenpathLogging.v("internet disconnected");
                }
                openpathForegroundService.refreshStatus();
                return;
            case 2:
                OpenpathForegroundService openpathForegroundService3 = OpenpathForegroundService.instance;
                Objects.requireNonNull(openpathForegroundService);
                OpenpathLogging.v("mqtt credentials refresh timed out, retrying");
                // The pending flag is cleared before retrying; reconnectAfterRefresh decides
                // between a full MQTT reconnect and another credential request.
                openpathForegroundService.credentialsRefreshPending = false;
                if (openpathForegroundService.reconnectAfterRefresh) {
                    openpathForegroundService.reconnectMqtt();
                    return;
                } else {
                    openpathForegroundService.requestMqttCredentials();
                    return;
                }
            case 3:
                // The flag is cleared before updateServiceState runs, so that call already sees it
                // as false.
                openpathForegroundService.pendingSyncFlag = false;
                openpathForegroundService.updateServiceState();
                return;
            case 4:
                OpenpathForegroundService openpathForegroundService4 = OpenpathForegroundService.instance;
                // prepareForeground runs while inForeground is still false.
                openpathForegroundService.prepareForeground();
                OpenpathLogging.d("foreground");
                // inForeground is set to true before the MQTT reconnect, state update and event, so
                // all of them see foreground mode. The event reports true.
                openpathForegroundService.inForeground = true;
                openpathForegroundService.reconnectMqtt();
                openpathForegroundService.updateLocationRequests();
                openpathForegroundService.updateServiceState();
                openpathForegroundService.notifyLocationMode(LocationService.LocationMode.FOREGROUND);
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("foreground", openpathForegroundService.inForeground);
                    openpathForegroundService.sendEvent("foregroundStatus", jSONObject);
                } catch (JSONException e) {
                    OpenpathLogging.e("json error", e);
                }
                // Services and scanning start after the event is sent, and they start even if
                // building the JSON failed, because the catch only logs.
                openpathForegroundService.startServices();
                openpathForegroundService.startScanning();
                return;
            case 5:
                OpenpathForegroundService openpathForegroundService5 = OpenpathForegroundService.instance;
                Objects.requireNonNull(openpathForegroundService);
                OpenpathLogging.d("background");
                // The flag is cleared first, so the state update and event below report background
                // mode.
                openpathForegroundService.inForeground = false;
                // Each subscribed topic is unsubscribed only while the client is connected, and a
                // failed unsubscribe is logged without stopping the loop. The subscriptions
                // collection itself is left as it is.
                Iterator it = openpathForegroundService.subscriptions.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    OpenpathMqttClient mqttClient2 = openpathForegroundService.mqttClient;
                    // A null mqttClient throws NullPointerException here, but only when there is
                    // at least one subscription.
                    Objects.requireNonNull(mqttClient2);
                    OpenpathLogging.v("unsubscribe " + str);
                    if (mqttClient2.isConnected()) {
                        try {
                            mqttClient2.client.unsubscribe(str);
                        } catch (MqttException e2) {
                            OpenpathLogging.e("unsubscribe error", e2);
                        }
                    }
                }
                // Unlike the foreground branch, this one neither reconnects MQTT nor updates
                // location requests; the event it sends carries false.
                openpathForegroundService.updateServiceState();
                openpathForegroundService.notifyLocationMode(LocationService.LocationMode.BACKGROUND);
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("foreground", openpathForegroundService.inForeground);
                    openpathForegroundService.sendEvent("foregroundStatus", jSONObject2);
                    return;
                } catch (JSONException e3) {
                    OpenpathLogging.e("json error", e3);
                    return;
                }
            case 6:
                OpenpathForegroundService openpathForegroundService6 = OpenpathForegroundService.instance;
                openpathForegroundService.requestMqttCredentials();
                return;
            default:
                OpenpathForegroundService openpathForegroundService7 = OpenpathForegroundService.instance;
                // Any id above 6 calls refreshServices with both flags true.
                openpathForegroundService.refreshServices(true, true);
                return;
        }
    }
}
