@file:JvmName("PushTypeKt")

package com.dorralio.nxtenterprise.notifications

/**
 * Maps the "type" value of an incoming push to its [PushType]
 */
fun String?.toPushType(): PushType = when (this) {
    "dashboard_tip_message_sent", "dashboard_tip_message_media_added" -> PushType.TIP_CHAT
    "tip_closed" -> PushType.TIP_CLOSED
    "request_location" -> PushType.LS7_LOCATION_REQUEST
    "new_connect_conversation_created" -> PushType.CONNECT_CONVO_CREATED
    "new_connect_chat_message" -> PushType.CONNECT_CHAT
    else -> PushType.NONE
}
