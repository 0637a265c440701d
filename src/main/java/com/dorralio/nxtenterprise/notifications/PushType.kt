package com.dorralio.nxtenterprise.notifications

/**
 * Defines the types of push notifications
 */
enum class PushType {
    TIP_CHAT,
    TIP_CLOSED,
    LS7_CHAT,
    LS7_BROADCAST,
    LS7_PUBLISHED,
    LS7_CHECKIN,
    LS7_LOCATION_REQUEST,
    NONE,
    CONNECT_CONVO_CREATED,
    CONNECT_CHAT,
    ;

    /**
     * ls7PushTypes is built from ls7BroadcastTypes, so a type added to the broadcast list joins
     * both lists.
     */
    companion object {
        // List of push types that are ls7 broadcasts
        @JvmStatic
        val ls7BroadcastTypes = listOf(
            LS7_BROADCAST,
            LS7_PUBLISHED,
            LS7_CHECKIN,
        )

        // List of push types which correspond to LS7 push events
        @JvmStatic
        val ls7PushTypes = ls7BroadcastTypes + LS7_CHAT
    }
}
