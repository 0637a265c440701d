package com.brilatix.macmanager.data

/**
 * The credential SDK a building's mobile access runs on, under the name the server gives it in the
 * "macImplementation" preference.
 */
enum class MacImplementation(val implementation: String) {
    HID("HID"),
    OPENPATH("OPENPATH"),
    STID("STID");

    companion object {
        /** An unknown or missing name is HID, the default SDK. */
        fun from(implementation: String?): MacImplementation =
            values().firstOrNull { it.implementation.equals(implementation, ignoreCase = true) } ?: HID
    }
}
