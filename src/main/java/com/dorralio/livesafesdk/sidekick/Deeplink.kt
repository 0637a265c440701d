/*
 * Wraps the deeplink string that a Sidekick request returns for a feature.
 */
package com.dorralio.livesafesdk.sidekick

data class Deeplink(val deeplink: String = "")
