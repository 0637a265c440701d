package com.brilatix.modules.main

/**
 * The building modules a deep link may open, by their module route; [utilityButtonName] is the building's utility
 * button (its trait's utilityName) that opens the module.
 */
enum class DeepLinkUtilityButton(val route: String, val utilityButtonName: String) {
    AmenitiesUtilityButton("amenities", "Amenities"),
    WorkOrderUtilityButton("work_order", "Work Order"),
    TransitUtilityButton("transit", "Transit"),
    VisitorRegistrationUtilityButton("visitor_registration", "Visitor Registration"),
    ParkingUtilityButton("parking", "Parking"),
    ServiceBookingUtilityButton("service_booking", "Service Booking"),
    ResourceBookingUtilityButton("resource_booking", "Resource Booking")
}
