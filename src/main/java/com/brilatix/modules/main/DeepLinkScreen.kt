/*
 * Maps the value of a deep link's "screen" parameter to a screen constant through screenName.
 */
package com.brilatix.modules.main

/** The screens a deep link may name in its "screen" parameter. */
enum class DeepLinkScreen(val screenName: String) {
    Discover("discover"),
    Spotlight("spotlight"),
    Profile("profile"),
    Notifications("notifications"),
    Rewards("rewards"),
    MobileAccess("mobile_access"),
    Drawer("drawer"),
    Amenities("amenities"),
    WorkOrder("work_order"),
    Transit("transit"),
    VisitorRegistration("visitor_registration"),
    Parking("parking"),
    ServiceBooking("service_booking"),
    ResourceBooking("resource_booking");

    companion object {
        /**
         * Searches the values in order with an exact, case-sensitive match: "profile" gives
         * Profile, while "Profile" or an unknown name gives null.
         */
        fun forScreenName(screenName: String): DeepLinkScreen? = values().firstOrNull { it.screenName == screenName }
    }
}
