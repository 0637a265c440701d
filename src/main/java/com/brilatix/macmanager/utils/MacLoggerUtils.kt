/*
 * Builds one local-logger entry that describes the credential SDK's setting, from shared
 * preferences and the Bluetooth adapter, and hands it to the given listener.
 */
package com.brilatix.macmanager.utils

import android.bluetooth.BluetoothAdapter
import android.content.SharedPreferences
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity

/**
 * Logs the SDK's setting (implementation, ACS flow, building, Bluetooth) under [eventName]; a
 * [throwable] marks the line failed.
 */
fun sendLocalLoggerEventProps(
    loggerListener: LocalLoggerListener,
    sharedPreferences: SharedPreferences,
    eventName: String = "SDK properties",
    macImplementation: String,
    throwable: Throwable? = null
) {
    // A missing building key gives an empty id, and the same value fills both buildingId and the
    // "Building" entry.
    val buildingId = sharedPreferences.getString("Building", "").orEmpty()
    // Bluetooth is reported as false when the device has no adapter, because getDefaultAdapter()
    // then returns null.
    loggerListener.log(
        LocalLoggerDataEntity(
            tag = macImplementation,
            message = eventName,
            buildingId = buildingId,
            isSuccess = throwable == null,
            throwable = throwable,
            trackData = mapOf(
                "macImplementation" to macImplementation,
                "ACSInitiatedFlow" to sharedPreferences.getString("ACSInitiatedFlow", "").orEmpty(),
                "Building" to buildingId,
                "Bluetooth" to (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true)
            )
        ), false
    )
}
