/*
 * A JSON request body carrying the device token, SDK version and OS type.
 */
package com.dorralio.nxtenterprise.enterprisemodels.accounts

import com.dorralio.nxtenterprise.utils.webutils.OsType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateDeviceRequest(
    val deviceToken: String,
    val sdkVersion: String,
    val osType: OsType)
