// Stand-in for the LaunchDarkly Android client (com.launchdarkly:launchdarkly-android-client-sdk, not served):
// feature flags that no server fills; a flag reads its default until it is set in [flags].
package com.launchdarkly.sdk.android

class LDClient(val flags: MutableMap<String, Boolean> = mutableMapOf()) {

    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = flags[flagKey] ?: defaultValue
}
