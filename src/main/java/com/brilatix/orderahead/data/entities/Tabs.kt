package com.brilatix.orderahead.data.entities

/**
 * The order-ahead tabs, by the names the app hands in its available-tabs list.
 */
enum class Tabs(val tabName: String) {
    PICK_UP_TAB("pick_up"),
    DELIVERY_TAB("delivery"),
    IN_PERSON_TAB("in_person")
}
