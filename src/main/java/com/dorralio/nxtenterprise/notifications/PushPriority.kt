package com.dorralio.nxtenterprise.notifications

/**
 * The order in which [PushManager] runs the handlers of one push type: lower [priority] first, so
 * the SDK's fallback handler runs after the base handlers.
 */
enum class PushPriority(val priority: Int) {
    BASE(0),
    LS7_SDK_FALLBACK(1)
}
