/*
 * Moshi adapter that maps the lowercase JSON strings "android" and "ios" to and from the OsType
 * objects.
 */
package com.dorralio.nxtenterprise.utils.webutils

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

class OsTypeMoshiAdapter {
    @FromJson
    fun fromJson(s: String): OsType {
        // Matching is exact, so "Android" or "IOS" throws JsonDataException.
        return when (s) {
            "android" -> OsType.Android
            "ios" -> OsType.IOs
            else -> throw JsonDataException()
        }
    }

    @ToJson
    fun toJson(osType: OsType): String {
        return when (osType) {
            is OsType.Android -> "android"
            is OsType.IOs -> "ios"
        }
    }
}
