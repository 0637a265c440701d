// Stand-in for the LaunchDarkly Android SDK's client (com.launchdarkly:launchdarkly-android-client-sdk; the served
// builds do not resolve here). Only what the app calls: one client per process, made by init, whose flag values are
// kept in memory; a flag that was never set gives the caller's default.
package com.launchdarkly.sdk.android

class LDClient private constructor() {
    /** The flag values of the identified user, by flag key. */
    val flags: MutableMap<String, Any?> = mutableMapOf()

    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = flags[flagKey] as? Boolean ?: defaultValue

    companion object {
        private var instance: LDClient? = null

        /** The client, or null before init. */
        @JvmStatic
        fun get(): LDClient? = instance

        @JvmStatic
        fun init(): LDClient = instance ?: LDClient().also { instance = it }
    }
}
