/*
 * Fixed feature ids and their display names, used by FeatureToggle to add known ids to every map
 * it builds.
 */
package com.dorralio.livesafesdk.featuretoggle

import java.util.HashMap

// Known feature ids; namepairs maps them to their plain-text names.
object FeatureConsts {
    const val safedrive = "c39e9d1e-9958-11e7-852a-06783ada4181"
    const val cardHomeScreen = "8b26f077-a8bf-4e41-8995-c815c98bc9a7"
    const val locationNotification = "locationNotification"
    const val tipSubmitBypassRegistration = "5f42f535-6ea8-447c-8a97-604f6abc1549"
    const val showLegacyHomescreen = "6dbe01ca-2627-4c8c-8f60-7df402db0217"
    /**
     * useClassicTip has no entry in namepairs, so a lookup returns the raw id and it is not among
     * the ids FeatureToggle adds as off.
     */
    const val useClassicTip = "104f08bb-9781-4db5-b29c-e761eb410a43"

    private val namepairs = HashMap<String, String>()

    init {
        namepairs[safedrive] = "SafeDrive-v2"
        namepairs[cardHomeScreen] = "Card Home Screen"
        namepairs[tipSubmitBypassRegistration] = "Tip Submit Bypass Registration"
        namepairs[locationNotification] = "locationNotification"
        namepairs[showLegacyHomescreen] = "Show Legacy Homescreen (opt out of LS8 Homescreen)"

    }

    /**
     * Returns the live map, not a copy; FeatureToggle walks its keys to add known ids as off.
     */
    fun getNamepairs() = namepairs

    fun lookupPlainTextName(input: String): String {
        // Unknown ids fall back to themselves, so lookupPlainTextName("x") gives "x".
        return namepairs[input] ?: input
    }
}
