/*
 * Turns MQTT events into foreground-service actions. On connect it subscribes to three topics
 * derived from service.baseTopic, refreshes location in the foreground, resends pending requests
 * marked for it and updates connection state; on loss it only updates state. Incoming messages are
 * parsed as JSON and routed by topic. Shadow topics update reader shadow state, the notify topic
 * completes pending requests, and the command and ACU topics apply tokens, ACU configs or a mobile
 * sync.
 */
package com.norvevik.mobileaccesscore;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttEventHandler extends OpenpathMqttClient.MqttClientListener
{
    public final OpenpathForegroundService service;

    public MqttEventHandler(OpenpathForegroundService service)
    {
        this.service = service;
    }

    @Override
    public void onConnectionChanged(OpenpathMqttClient.MqttConnectionState state)
    {
        if (state.equals(OpenpathMqttClient.MqttConnectionState.Connected))
        {
            OpenpathLogging.d("connected to mqtt");

            // Colons become slashes, e.g. a baseTopic of "a:b:c" gives "a/b/c/notify" here and
            // "a/b/c/command" next.
            String notifyTopic = this.service.baseTopic.replace(":", "/") + "/notify";
            service.mqttClient.subscribe(notifyTopic);

            String commandTopic = this.service.baseTopic.replace(':', '/') + "/command";
            service.mqttClient.subscribe(commandTopic);

            StringBuilder builder = new StringBuilder();
            // lastIndexOf(58) finds the last ':', so "a:b:c" yields "a/b" and the ACU topic
            // "a/b//command"; a baseTopic with no colon makes substring throw.
            String baseTopic = this.service.baseTopic.substring(0, this.service.baseTopic.lastIndexOf(58)).replace(':', '/');
            builder.append(baseTopic);
            builder.append("//command");

            String acuTopic = builder.toString();
            service.mqttClient.subscribe(acuTopic);
            if (this.service.inForeground)
            {
                this.service.refreshLocation();
            }

            this.service.handler.postDelayed(new OpenpathForegroundService$$ExternalSyntheticLambda1(this.service, 7), 100);

            // Only requests flagged resendOnConnect are sent again; others are left untouched.
            for (int id : this.service.pendingRequests.keySet()) {
                OpenpathForegroundService.PendingCommand req = this.service.pendingRequests.get(id);
                if (req.resendOnConnect)
                    this.service.resendRequest(req);
            }

            OpenpathForegroundService.updateConnectionState(this.service);
        }
        else if (state.equals(OpenpathMqttClient.MqttConnectionState.ConnectionLost))
        {
            // Any state other than Connected and ConnectionLost falls through both branches and is
            // ignored.
            OpenpathLogging.d("disconnected from mqtt");
            OpenpathForegroundService.updateConnectionState(this.service);
        }
    }

    @Override
    public void onMessageReceived(String topic, String message)
    {
        OpenpathLogging.v("mqtt received message on topic: "+topic);
        // The three topics are rebuilt from baseTopic on each message, the same way
        // onConnectionChanged builds them.
        String notifyTopic = this.service.baseTopic.replace(":", "/") + "/notify";
        String commandTopic = this.service.baseTopic.replace(':', '/') + "/command";

        StringBuilder builder = new StringBuilder();
        String baseTopic = this.service.baseTopic.substring(0, this.service.baseTopic.lastIndexOf(58)).replace(':', '/');
        builder.append(baseTopic);
        builder.append("//command");

        String acuTopic = builder.toString();
        try
        {
            boolean isShadowUpdate = false;
            // Shadow topics are checked first, so a topic that is both a shadow topic and one of
            // the three above is handled as shadow state.
            for (String shadowTopic : this.service.shadowTopics) {
                if (shadowTopic.equals(topic)) {
                    isShadowUpdate = true;
                    break;
                }
            }

            // Every message is parsed before routing, so non-JSON payloads on any topic end in the
            // JSONException handler below.
            JSONObject json = new JSONObject(message);
            if (isShadowUpdate)
            {
                OpenpathLogging.v("mqtt received shadow state");
                Telemetry telemetry = this.service.telemetry;
                int length = message.length();
                telemetry.shadowMessages++;
                telemetry.shadowBytes += length;

                JSONObject shadowState = new JSONObject(message);
                OpenpathForegroundService.applyShadowState(this.service, shadowState);

                // pick out shadow states for individual readers
                String[] parts = topic.split("/");
                String readerMac = null;
                // The reader MAC comes from the third path segment with underscores turned into
                // colons, e.g. "p/q/r_s" gives "r:s".
                if (parts.length >= 3)
                    readerMac = parts[2].replace("_", ":");
                // toReaderId's result must be numeric; a NumberFormatException is not caught by
                // the JSONException handler.
                int readerId = Integer.parseInt(this.service.toReaderId(readerMac));
                JSONObject reader = this.service.shadowStates.get(readerId);
                JsonMerger.merge(shadowState, reader);

                OpenpathForegroundService.applyReaderShadow(this.service, readerId, reader);
                this.service.shadowStates.put(readerId, reader);

            }
            else if (topic.equals(notifyTopic))
            {
                // A missing "command" key throws JSONException, handled like a parse error.
                if (json.get("command").equals("notification") ||
                        json.get("command").equals("unlock_notification"))
                {
                    OpenpathLogging.v("mqtt received unlock notification " + json.toString());
                    Telemetry telemetry = this.service.telemetry;
                    int length = message.length();
                    telemetry.notificationMessages++;
                    telemetry.notificationBytes += length;

                    // The long is cast to int, keeping the low 32 bits, e.g. "4294967297" becomes
                    // 1, so ids must fit an int to match pendingRequests keys.
                    int requestId = (int) Long.parseLong(json.getJSONObject("data").getString("requestId"));
                    int responseState = json.getJSONObject("data").getInt("responseStatus");

                    // Responses for unknown or already completed ids are ignored; a match cancels
                    // its timeout and leaves the map before completion, so a duplicate response
                    // cannot complete it twice.
                    if (this.service.pendingRequests.containsKey(requestId))
                    {
                        OpenpathForegroundService.PendingCommand req = this.service.pendingRequests.get(requestId);
                        String responseMessage = json.getJSONObject("data").getString("responseMessage");
                        this.service.handler.removeCallbacks(req.timeoutTask);
                        this.service.pendingRequests.remove(requestId);

                        OpenpathForegroundService.completeRequest(this.service, req, "cloud", responseState, responseMessage);
                    }
                }
            }
            else if (topic.equals(commandTopic))
            {
                // Logged before matching, so unknown commands still leave a trace and are
                // otherwise ignored.
                OpenpathLogging.v("received command: " + json.get("command"));

                if (json.get("command").equals("add_token") ||
                        json.get("command").equals("reset_token_batch"))
                {
                    OpenpathLogging.v("mqtt received token");
                    Telemetry telemetry = this.service.telemetry;
                    int length = message.length();
                    telemetry.tokenMessages++;
                    telemetry.tokenBytes += length;

                    // if tokens were applied successfully, reload them

                    if (this.service.applyTokens(message))
                        this.service.eventBus.publish("reloadTokensAndAcuConfigs");
                }
                else if (json.get("command").equals("set_acu_config"))
                {
                    OpenpathLogging.v("mqtt received acu config");
                    Telemetry telemetry = this.service.telemetry;
                    int length = message.length();
                    telemetry.acuConfigMessages++;
                    telemetry.acuConfigBytes += length;

                    // As with tokens, the reload event is published only when applying the config
                    // reports success.
                    if (this.service.applyAcuConfig(message))
                        this.service.eventBus.publish("reloadTokensAndAcuConfigs");
                }
                else if (json.get("command").equals("sync_mobile"))
                {
                    this.service.syncMobile();
                }
            }
            // test if the topic matches
            else if (topic.equals(acuTopic))
            {
                // The ACU topic accepts only set_acu_config, counted and applied the same way as
                // on the command topic.
                if (json.get("command").equals("set_acu_config"))
                {
                    OpenpathLogging.v("mqtt received acu config");
                    Telemetry telemetry = this.service.telemetry;
                    int length = message.length();
                    telemetry.acuConfigMessages++;
                    telemetry.acuConfigBytes += length;

                    if (this.service.applyAcuConfig(message))
                        this.service.eventBus.publish("reloadTokensAndAcuConfigs");
                }
            }
        }

        catch (JSONException e)
        {
            OpenpathLogging.e("json exception", e);
        }

    }
}
