/*
 * Top-level helpers for the mobile access module that load the default building's card status,
 * classify reader SDK responses, check Bluetooth, build local logger entries and post work to the
 * main thread. Several helpers first call getBuildingId, which hands the emitted building uuid to
 * a StidControllerConsumer built on the same preferences. They then read the "Building" preference
 * straight away, with no wait for that emission.
 */
package com.brilatix.mobileaccess.utils

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment

import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.ixtarex.stidcontroller.StidControllerConsumer
import com.microsoft.appcenter.utils.HandlerUtils

import io.reactivex.Single

import java.util.Date

/**
 * The card status request starts only after the uuid emits, and an error from the uuid source
 * skips it and reaches the subscriber.
 */
fun getBuildingCardStatus(
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    mobileAccessRepository: MobileAccessRepository,
): Single<CardStatusResponseEntity> = defaultBuildingUuidProvider.getDefaultBuildingUuid
    .flatMap { mobileAccessRepository.getCardStatus(it) }

fun getBuildingId(
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences
) {
    // Nothing is returned, so callers cannot wait for the consumer to finish.
    defaultBuildingUuidProvider.getDefaultBuildingUuid
        .subscribe(StidControllerConsumer(sharedPreferences))
}

//checking if concierge
fun isCfConcierge(
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences,
    context: Context
): Boolean {
    getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
    // A missing "Building" key falls back to the default, so the check compares that default
    // against the cf_portfolio_uuid resource array.
    val isConcierge = context.resources.getStringArray(R.array.cf_portfolio_uuid)
        .contains(sharedPreferences.getString("Building", ""))

    return isConcierge
}

fun isBluetoothEnabled(): Boolean {
    // getDefaultAdapter returns null on devices without Bluetooth, and the elvis branch then
    // returns false before isEnabled is read.
    val mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        ?: // Bluetooth is not supported
        return false
    return mBluetoothAdapter.isEnabled
}

//checking if this is the SDK status or error
fun MACResponse.isReaderSetup(): Boolean {
    // True for a setup "status" response, or for the fatal Bluetooth-not-enabled error.
    return (isSdkStatus(this) || isSdkBleError())
}

//checking if this is the SDK BLE error
fun MACResponse.isSdkBleError(): Boolean {
    // The match is an exact, case-sensitive comparison of the second param.
    return type == MACResponseType.FATAL_ERROR && params.second == "Bluetooth not enabled"
}

//checking if this is the SDK status
fun isSdkStatus(macResponse: MACResponse): Boolean {
    return macResponse.type == MACResponseType.IS_SETUP && macResponse.params.first == "status"
}

//getting either true or false
fun MACResponse.macResponseParam(): Boolean {
    val second = params.second
    // Only String params are parsed, and toBoolean ignores case, so "TRUE" gives true, "yes" gives
    // false, and a non-String value gives false.
    val fourth = if (second is String) {
        second.toBoolean()
    } else {
        false
    }
    return fourth
}

fun showDialogEnableBluetooth(fragment: Fragment) {
    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
    // startActivity is used rather than a result call, so whether the user enabled Bluetooth is
    // not reported back here.
    fragment.startActivity(enableBtIntent)
}

fun sendLocalLoggerEvent(
    localLoggerListener: LocalLoggerListener,
    sharedPreferences: SharedPreferences,
    sdkName: String,
    message: String,
    isSuccess: Boolean,
    throwable: Throwable? = null,
    type: TrackEventType? = null,
    trackData: Map<String, Any>? = null,
    sendRemotely: Boolean = false
) {
    // The string template turns a null preference value into the text "null" rather than an empty
    // string.
    val buildingId = "${sharedPreferences.getString("Building", "")}"

    localLoggerListener.log(
        LocalLoggerDataEntity(
            tag = sdkName,
            message = message,
            buildingId = buildingId,
            isSuccess = isSuccess,
            timestamp = Date(),
            throwable = throwable,
            type = type,
            trackData = trackData
        ), sendRemotely
    )
}

fun sendLocalLoggerServicesEvent(
    isSuccess: Boolean,
    message: String,
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences,
    localLogger: LocalLoggerListener,
    type: TrackEventType?,
    sendRemotely: Boolean = false
) {
    getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
    // Unlike sendLocalLoggerEvent, a null value falls back to an empty string here.
    val buildingId = sharedPreferences.getString("Building", "") ?: ""
    val tag = type?.displayName ?: ""
    val timestamp = Date()
    // The message is used as a map key. For example, "Login" with false gives {"Login"=false,
    // "Building"=id}, and a message of "Building" would be overwritten by the later pair.
    val trackData = mapOf(
        message to isSuccess, "Building" to buildingId
    )

    localLogger.log(
        LocalLoggerDataEntity(
            timestamp = timestamp,
            tag = tag,
            buildingId = buildingId,
            type = type,
            trackData = trackData,
            message = message,
            isSuccess = isSuccess,
            throwable = null
        ), sendRemotely
    )
}

fun sendOpenDoorEvent(
    isBluetoothOn: Boolean,
    readerStatus: String,
    defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    sharedPreferences: SharedPreferences,
    localLogger: LocalLoggerListener,
    type: TrackEventType?,
    sendRemotely: Boolean = false
) {
    getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
    val buildingId = sharedPreferences.getString("Building", "") ?: ""
    val tag = type?.displayName ?: ""
    val timestamp = Date()
    val trackData = mapOf(
        "Bluetooth" to isBluetoothOn, "Building" to buildingId,
        "Reader status" to readerStatus
    )

    // isSuccess mirrors the Bluetooth state and the message is left empty, so all detail travels
    // in trackData.
    localLogger.log(
        LocalLoggerDataEntity(
            timestamp = timestamp,
            tag = tag,
            buildingId = buildingId,
            type = type,
            trackData = trackData,
            message = "",
            isSuccess = isBluetoothOn,
            throwable = null
        ), sendRemotely
    )
}

fun MACManager.setTrackEventType(): TrackEventType {
    // Any implementation without its own branch is logged as HID_LOG.
    val type = when (macImplementation()) {
        MacImplementation.HID -> TrackEventType.HID_LOG
        MacImplementation.STID -> TrackEventType.STID_LOG
        MacImplementation.OPENPATH -> TrackEventType.OPENPATH_LOG
        else -> TrackEventType.HID_LOG
    }
    return type
}

fun setTrackEventTypeName(macManager: MACManager): String {
    val type = macManager.setTrackEventType().displayName
    return type
}

//posts the callback to the main looper from the UI thread
fun runOnUiThread(callback: () -> Unit) {
    // Posting through a main-looper Handler queues the callback for a later loop pass, even when
    // this already runs on the UI thread.
    HandlerUtils.runOnUiThread(Runnable {
        Handler(Looper.getMainLooper()).post { callback() }
    })
}
