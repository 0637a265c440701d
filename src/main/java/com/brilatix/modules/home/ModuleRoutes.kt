package com.brilatix.modules.home

/**
 * The routes of the building modules that the app opens natively.
 */
enum class ModuleRoutes(val routeName: String) {
    AMENITIES("amenities"),
    ATTENDANCE_REQUEST("attendance_request"),
    COMMUNITY_FORUM("community_forum"),
    COMPANIES("companies"),
    CONCIERGE("concierge"),
    MERCHANTS("merchants"),
    MOBILE_ACCESS("mobile_access"),
    ORDER_AHEAD("order_ahead"),
    PROXY("proxy"),
    SHUTTLE("shuttle"),
    ZENSARIX("zensarix")
}
