/*
 * Builds the map of common headers for API calls: fixed content and app identifiers, stored IDs
 * from preferences, the selected building's UUID from the local database, the chosen language and
 * device details. Each call builds a fresh map, so the trace ID is new per call and the building
 * lookup runs synchronously on the calling thread.
 */
package com.brilatix.app.interceptors

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.core.services.UniversalHeadersProvider
import com.brilatix.core.utils.extensions.getSelectedLanguage
import com.brilatix.utils.DeviceHelpers

import io.reactivex.Single

import java.util.Locale
import java.util.UUID

import javax.inject.Inject

class UniversalHeadersProviderImpl @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val userInfoDao: UserInfoDao,
    private val buildingsDao: BuildingDao
) :
    UniversalHeadersProvider {

    @SuppressLint("HardwareIds")
    override fun getHeaders(): Map<String, String> {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Finds the version-code constant whose value equals the running SDK level to get its
        // name, e.g. SDK 33 matches TIRAMISU; no match gives UNKNOWN.
        val osField = Build.VERSION_CODES::class.java.fields.firstOrNull {
            it.getInt(Build.VERSION_CODES::class) == Build.VERSION.SDK_INT
        }
        val thisAndroidVersionName = osField?.name ?: "UNKNOWN"

        return mutableMapOf<String, String>().also {
            it["Accept"] = "application/vnd.hqo.v1+json"
            // The preference key for the anonymous ID is itself a localized string resource, and
            // the header is left out when no value is stored.
            sharedPreferences.getString(
                Applanga.getStringNoDefaultValue(
                    context,
                    R.string.anonymous_id
                ), null
            )?.let { id ->
                it["Anonymous-Id"] = id
            }
            it["Content-Type"] = "application/json"
            it["HqO-App-Brand"] = "SAMPLEBRAND"
            it["HqO-App-Version"] =
                String.format(Locale.US, "%s.%d", "22.06.10", 1655923791)
            it["HqO-App-UUID"] =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            // Same lookup as the building header interceptor; any error gives an empty header
            // value instead of an exception.
            val buildingUUID =
                Single.fromCallable { userInfoDao.getUserInfo(true) }
                    .map { it.selectedBuildingId }
                    .map { buildingsDao.getSelectedBuilding(true, it) }
                    .map { it.uuid }
                    .map { it.takeIf { it.isNotBlank() } ?: it }
                    .onErrorReturn { "" }
                    .blockingGet()
            it["HqO-Building-UUID"] = buildingUUID ?: ""
            it["X-Requested-With"] = "XMLHttpRequest"
            it["Hqo-Trace-Id"] = UUID.randomUUID().toString()
            it["HqO-App-ID"] = "1"

            // A saved language choice wins and sends only its language code; otherwise the device
            // default is sent as a full tag such as en-US.
            val languageCode =
                sharedPreferences.getSelectedLanguage()?.languageCode ?: Locale.getDefault()
                    .toLanguageTag()
            it["locale"] = languageCode
            // A missing or blank instance ID leaves the header out entirely.
            sharedPreferences.getString("HqOAppInstanceUUID", null)?.takeIf { it.isNotBlank() }
                ?.let { appInstanceUuid ->
                    it["HqO-App-Instance-UUID"] = appInstanceUuid
                }
            it["HqO-Device-OS"] = "Android"
            it["HqO-Device-OS-Version"] = "$thisAndroidVersionName - ${Build.VERSION.RELEASE}"
            it["HqO-Device-Make"] = Build.MANUFACTURER
            it["HqO-Device-Model"] = Build.MODEL
            it["HqO-Device-Version"] = Build.DEVICE
            // On a real device this joins the SIM and network country codes, e.g. us and us give
            // usus.
            it["HqO-Device-Carrier"] =
                if (DeviceHelpers.isEmulator()) "Simulator" else {
                    "${manager.simCountryIso ?: ""}${manager.networkCountryIso ?: ""}"
                }
        }
    }

    companion object
}
