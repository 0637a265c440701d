package com.brilatix.core.di

import androidx.fragment.app.Fragment
import com.launchdarkly.sdk.android.LDClient

/**
 * Gives a screen the feature-flag client (LaunchDarkly), or null while it is not started.
 */
fun interface DarklyListener {
    fun getLaunchDarkly(fragment: Fragment): LDClient?
}
