package com.brilatix.modules.main

/** The building modules a deep link may open, by their module route. */
enum class DeepLinkUtilityButton(val route: String) {
    AmenitiesUtilityButton("amenities"),
    WorkOrderUtilityButton("work_order"),
    TransitUtilityButton("transit"),
    VisitorRegistrationUtilityButton("visitor_registration"),
    ParkingUtilityButton("parking"),
    ServiceBookingUtilityButton("service_booking"),
    ResourceBookingUtilityButton("resource_booking")
}
