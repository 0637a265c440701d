/*
 * Holds one error reason string, with a generated Moshi JSON adapter.
 */
package com.dorralio.nxtenterprise

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorReason(
    val reason: String
)
