/*
 * Moshi reads each constant's @Json name when it serializes or parses the enum, and displayName
 * repeats the same string for plain use. A new constant needs both set alike, because Moshi
 * ignores displayName. For example, CONTENT_CLICKED is written as "content_clicked".
 */
package com.brilatix.core.entities.track

import com.squareup.moshi.Json

/**
 * Events sent to the tracking API, under their wire names.
 */
enum class TrackEventType(val displayName: String) {
    @Json(name = "content_clicked") CONTENT_CLICKED("content_clicked"),
    /**
     * LocalLoggerDataEntity.type can hold any of these constants, including the ones ending in
     * _LOG, such as this hid_log.
     */
    @Json(name = "hid_log") HID_LOG("hid_log"),
    @Json(name = "openpath_log") OPENPATH_LOG("openpath_log"),
    @Json(name = "stid_log") STID_LOG("stid_log"),
    @Json(name = "proxy_log") PROXY_LOG("proxy_log"),
    @Json(name = "order_ahead_item_added_to_order") ORDER_AHEAD_ITEM_ADDED_TO_ORDER("order_ahead_item_added_to_order"),
    @Json(name = "order_ahead_menu_opened") ORDER_AHEAD_MENU_OPENED("order_ahead_menu_opened"),
    @Json(name = "order_ahead_order_started") ORDER_AHEAD_ORDER_STARTED("order_ahead_order_started"),
    @Json(name = "referral_link_consumed") REFERRAL_LINK_CONSUMED("referral_link_consumed"),
    @Json(name = "share_link_button_clicked") SHARE_LINK_BUTTON_CLICKED("share_link_button_clicked"),
    @Json(name = "utility_button_clicked") UTILITY_BUTTON_CLICKED("utility_button_clicked")
}
