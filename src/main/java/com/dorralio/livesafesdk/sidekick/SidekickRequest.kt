package com.dorralio.livesafesdk.sidekick

/**
 * Request body for creating a Sidekick deeplink for a feature
 */
data class SidekickRequest(var userId:Long = 0, var organizationId: Long? = null, var lsfeature: String, var isAppInstalled:Boolean = false)
