package com.dorralio.nxtenterprise.network.model

/**
 * The enterprise as the server sends it inside [EnterpriseResponse]; read by the reflective Kotlin
 * adapter.
 */
data class ApiEnterprise(
    val id: String,
    val name: String,
)
