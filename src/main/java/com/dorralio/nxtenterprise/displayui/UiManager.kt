/*
 * Shows the top two screens of the global BackStack, the foreground screen in foregroundFrame and
 * the one beneath it in backgroundFrame. Each redisplay calls leaveScreen on the current
 * foreground, empties both frames, wraps the stack's top two screens in new ScreenAndView objects,
 * adds their views through the shared cache, and then calls enterScreen on the new foreground.
 * activityState decides whether addScreen redraws at once or waits for notifyOfForegroundStart.
 * Back presses go through the foreground screen's beforeNavigatingBack callback, then pop the
 * stack and finish the activity once it is empty.
 */
package com.dorralio.nxtenterprise.displayui

import android.content.Context
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.VisibleForTesting
import com.zensarix.androidannotations.OpenForTesting
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.routing.backstack.BackStackOptions
import com.dorralio.nxtenterprise.utils.LsActivityWrapper
import timber.log.Timber

/**
 * Class responsible for managing the front/background Frame Layouts and inflating the root UI Views of respective Screens
 *
 * Note: class is marked open for unit testing
 */
@OpenForTesting
class UiManager(
    private val foregroundFrame: ViewGroup,
    private val backgroundFrame: ViewGroup,
    val activityWrapper: LsActivityWrapper<*>
) {
    @VisibleForTesting
    var background: ScreenAndView? = null
    @VisibleForTesting
    var foreground: ScreenAndView? = null

    @VisibleForTesting
    var cache = LruCache<Int, View>(3)

    var activityState: UiManagerState = UiManagerState.ActivityStopped
        set(value) {
            field = value
        }

    fun addScreen(screen: Screen<*, *>) {
        Timber.d("Adding screen $screen")
        hideKeyboard()
        leaveScreenAndDetachViews()
        // Re-adding the screen whose url is already on top does not push a duplicate entry, but
        // the views are still detached and redrawn.
        if (screen.url != BackStack.getForegroundScreen()?.url) {
            BackStack.addToBackStack(screen)
        }
        // While stopped, the screen is only recorded on the stack, and notifyOfForegroundStart
        // displays it later.
        if (activityState == UiManagerState.ActivityStarted) {
            displayBackStack()
        }
    }

    fun clearBackStackAndViews() {
        BackStack.clear()
        detachViews()
    }

    fun displayBackStack() {
        leaveScreenAndDetachViews()
        Timber.d("DisplayBackstack() with stack of ${BackStack.stack}")
        val foregroundScreen = BackStack.getForegroundScreen()
        if (foregroundScreen != null) {
            // Each screen gets this manager's activityWrapper before it is wrapped, so it is bound
            // to the current activity on every display.
            foregroundScreen.activityWrapper = activityWrapper
            foreground = ScreenAndView(foregroundScreen, activityWrapper.activity)
        }
        val backgroundScreen = BackStack.getBackgroundScreen()
        if (backgroundScreen != null) {
            backgroundScreen.activityWrapper = activityWrapper
            background = ScreenAndView(backgroundScreen, activityWrapper.activity)
        }
        foreground.safeDisplayIn(foregroundFrame)
        background.safeDisplayIn(backgroundFrame)
        // enterScreen runs only after both views are attached.
        notifyForegroundOfStatus()
    }

    fun handleBackStackOption(backStackOption: BackStackOptions) {
        BackStackOptionsHandler.handleBackStackOptions(backStackOption)
    }

    fun handleOnBackPressed() {
        // When there is no foreground screen, the elvis branch pops directly; otherwise the
        // screen's callback decides when finishHandleOnBackPressed runs.
        foreground?.screen?.beforeNavigatingBack {
            finishHandleOnBackPressed()
        } ?: finishHandleOnBackPressed()
    }

    private fun finishHandleOnBackPressed() {
        leaveScreenAndDetachViews()
        BackStack.popBackStack()
        if (BackStack.stack.isEmpty()) { //If the back stack is empty, finish the activity
            activityWrapper.activity.finish()
        } else {
            displayBackStack()
        }
    }

    fun hideKeyboard() {
        try {
            val inputMethodManager = activityWrapper.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The window token comes from the foreground's view, and any exception is swallowed,
            // so the keyboard stays as it is.
            inputMethodManager.hideSoftInputFromWindow(foreground?.getView(cache)?.windowToken, 0)
        } catch (ex: Exception) { }
    }

    fun notifyForegroundOfLeave() {
        leaveScreenAndDetachViews()
        // Views are detached before the state becomes Stopped, and later addScreen calls only
        // update the stack.
        activityState = UiManagerState.ActivityStopped
    }

    fun notifyOfForegroundStart() {
        displayBackStack()
        activityState = UiManagerState.ActivityStarted
    }

    private fun notifyForegroundOfStatus() {
        foreground?.screen?.enterScreen()
    }

    /**
     * leaveScreen must run before detachViews, because detachViews sets foreground to null.
     */
    private fun leaveScreenAndDetachViews() {
        foreground?.screen?.leaveScreen()
        detachViews()
    }

    private fun detachViews() {
        foregroundFrame.removeAllViews()
        backgroundFrame.removeAllViews()
        foreground = null
        background = null
    }

    fun ScreenAndView?.safeDisplayIn(viewGroup: ViewGroup) {
        if (this != null) {
            val root = getView(cache)
            if (root != null) {
                viewGroup.addView(root)
                // The screen's root is set to the frame it was added to, and only when a view was
                // produced.
                screen.root = viewGroup
            }
        }
    }

}
