package com.brilatix.core.modules.view.fragments

import androidx.fragment.app.Fragment
import com.brilatix.core.di.DarklyListener
import com.launchdarkly.sdk.android.LDClient
import sdk.pendo.io.Pendo
import timber.log.Timber

/**
 * The members of every screen that callers reach with named arguments (so they are Kotlin): navigation, and the
 * analytics and feature-flag hooks. The vendor SDKs (Braze, LaunchDarkly) are not in the build: each hook
 * records what it would send in the log; Pendo's session goes to its stand-in.
 */
abstract class BaseSdkFragment : Fragment(), FragmentNavigator {

    /** The feature-flag client of the screens: the one the process started, if any. */
    val darklyListener = DarklyListener { LDClient.get() }

    /**
     * Goes back a screen: pops the back stack, or else finishes the activity when [finishOnBack]; false when it did
     * neither. The hosting activity asks the shown screen first when back is pressed.
     */
    open fun handleBackButtonClick(finishOnBack: Boolean = true): Boolean {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
            return true
        }
        if (finishOnBack) {
            activity?.finish()
            return true
        }
        return false
    }

    /** Shows [fragment] through the hosting activity, when it can navigate. */
    override fun navigateToFragment(fragment: Fragment, addToBackStack: Boolean) {
        (activity as? FragmentNavigator)?.navigateToFragment(fragment, addToBackStack)
    }

    fun initAppboy() {
        Timber.d("Braze: session opened")
    }

    fun initPendo(visitorId: String?, globalTraits: Map<String, Any?>, visitorData: Map<String, Any?>) {
        Pendo.startSession(visitorId, visitorData, globalTraits)
    }

    fun startLaunchDarkly(livingAppsId: String, companyId: String, buildingId: String, email: String, identifier: String) {
        Timber.d("LaunchDarkly: user %s company %s building %s (%s)", livingAppsId, companyId, buildingId, identifier)
    }

    fun sendBrazeIdentify(
        uuid: String,
        firstName: String?,
        lastName: String?,
        email: String?,
        customUserExtras: Map<String, Any?>
    ) {
        Timber.d("Braze: identify %s %s %s %s %s", uuid, firstName, lastName, email, customUserExtras)
    }
}
