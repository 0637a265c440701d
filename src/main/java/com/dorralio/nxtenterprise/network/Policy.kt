/*
 * Holds one permission action read from JSON. The annotation asks Moshi codegen to build its
 * adapter.
 */
package com.dorralio.nxtenterprise.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Policy(val action: String)
