package com.brilatix.core.di

import androidx.fragment.app.Fragment

/**
 * The LaunchDarkly client a screen reads its feature flags from.
 */
interface DarklyListener {
    fun getLaunchDarkly(fragment: Fragment): LaunchDarklyClient?
}

/** The flag reads the screens make of the LaunchDarkly client. */
interface LaunchDarklyClient {
    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean
}
