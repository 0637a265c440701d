package com.brilatix.core.di

import androidx.fragment.app.Fragment
import com.launchdarkly.sdk.android.LDClient

/**
 * Hands a screen the app's feature-flag client.
 */
class DarklyListener {
    fun getLaunchDarkly(fragment: Fragment): LDClient? = LDClient.get()
}
