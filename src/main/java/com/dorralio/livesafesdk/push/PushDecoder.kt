/*
 * Turns a push data map into an LsPush, picking the format by which key is present, checked in
 * order: "value", then "message", then "default". A "value" map converts its "type" entry with
 * toPushType and passes the value through, giving NONE with "{}" if that throws. A "message" map
 * yields a location request only when its nested data.type is "request_location". A "default" map
 * is read for newstypeid and keeps its raw JSON as the payload; anything else gives NONE with
 * "{}".
 */
package com.dorralio.livesafesdk.push

import com.dorralio.nxtenterprise.notifications.LsPush
import com.dorralio.nxtenterprise.notifications.PushType
import com.dorralio.nxtenterprise.notifications.toPushType
import org.json.JSONObject

object PushDecoder {
    private const val BROADCAST_NEWS_ID = "120"
    private const val PUBLISHED_ID = "110"
    private const val CHAT_NEWS_ID = "100"
    private const val NEWS_ID = "newstypeid"
    private const val NOTIFICATION_TYPE_CHECK_IN = "150"
    private const val NOTIFICATION_TYPE_CHECK_IN_DRILL = "160"

    @JvmStatic
    fun decodePush(data: Map<String, String>): LsPush {
        return if (data.keys.contains("value")) {
            try {
                LsPush(data["type"].toPushType(), data["value"] ?: "{}")
            } catch (e: Exception) {
                LsPush(PushType.NONE, "{}")
            }
        } else if (data.keys.contains("message")) {
            when (JSONObject(data["message"])
                .optJSONObject("data")
                ?.optString("type")) {
                "request_location" -> LsPush(PushType.LS7_LOCATION_REQUEST, "{}")
                else -> LsPush(PushType.NONE, "{}")
            }
        } else {
            val jsonObject = data["default"]
            if (data.keys.contains("default")) {
                val newsTypeId = jsonObject?.let { JSONObject(it).optString(NEWS_ID) }

                val type: PushType
                if (newsTypeId != null) {
                    type = when (newsTypeId) {
                        CHAT_NEWS_ID -> PushType.LS7_CHAT
                        PUBLISHED_ID -> PushType.LS7_PUBLISHED
                        BROADCAST_NEWS_ID -> PushType.LS7_BROADCAST
                        // Both the check-in and the check-in drill ids map to LS7_CHECKIN, so the
                        // type alone cannot tell them apart; the raw payload still carries the id.
                        NOTIFICATION_TYPE_CHECK_IN_DRILL, NOTIFICATION_TYPE_CHECK_IN ->
                            PushType.LS7_CHECKIN
                        else -> PushType.NONE
                    }
                } else {
                    type = PushType.NONE
                }

                LsPush(type, data["default"]!!)
            } else {
                LsPush(PushType.NONE, "{}")
            }
        }
    }
}
