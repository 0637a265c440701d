package com.dorralio.nxtenterprise.routing

import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.routing.backstack.BackStackOptions
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import com.dorralio.nxtenterprise.utils.LsActivityWrapper
import java.lang.ref.WeakReference

abstract class FeatureRoute<ARGS>(
        val url: String,
        var argsWR: WeakReference<ARGS>? = null
) {
    /**
     * Does 3 things:
     * * looks for a screen matching this route's url in the backstack and removes it from the backstack
     * * will match on screen.lsUrl to [url]
     * * returns the screen if a match is found
     */
    fun pullScreenFromBackstack(): Screen<*, *>? {
        // Only the first screen whose lsUrl equals url is removed; later duplicates stay on the
        // stack. Returns null when nothing matches.
        return BackStack.stack.firstOrNull { it.lsUrl == url }?.also {
            BackStack.stack.remove(it)
        }
    }

    /**
     * This does some things on the main thread
     */
    fun start(activityWrapper: LsActivityWrapper<*>?, options: BackStackOptions?, callback: () -> Unit = {}) {
        // A null wrapper returns at once, so the options are ignored and callback never runs.
        activityWrapper ?: return

        // These run in order in one coroutine: back stack option, then onStartCalled until it
        // finishes, then callback.
        launchCoroutineOnMain {
            // Apply the back stack option first, if one was given
            options?.let {
                activityWrapper.uiManager.handleBackStackOption(it)
            }

            onStartCalled(activityWrapper)

            callback()
        }
    }

    abstract suspend fun getScreen(): Screen<*, *>?

    abstract suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>)
}
