package com.launchdarkly.sdk.android

/**
 * Stand-in for the LaunchDarkly Android client (not served by any registry): the flags live in memory, no flag
 * server is asked, and a flag that was never set reads as the caller's default.
 */
class LDClient private constructor() {
    val flags = mutableMapOf<String, Boolean>()

    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = flags[flagKey] ?: defaultValue

    companion object {
        private val instance = LDClient()

        @JvmStatic
        fun get(): LDClient = instance
    }
}
