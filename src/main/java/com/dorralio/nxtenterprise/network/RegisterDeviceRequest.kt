/*
 * Request body for device registration. The token and appVersion are required, while the OS type
 * and app kind fall back to fixed defaults.
 */
package com.dorralio.nxtenterprise.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegisterDeviceRequest(
  val token: String, 
  val osType: String = "android",
  val  appKind: String = "zensarix-core",
  val appVersion: String
)
