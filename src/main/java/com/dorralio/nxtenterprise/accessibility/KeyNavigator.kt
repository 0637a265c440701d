package com.dorralio.nxtenterprise.accessibility

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.dorralio.nxtenterprise.SoftKeyboardManager
import com.dorralio.nxtenterprise.customviews.findNearestRecyclerAncestor
import com.dorralio.nxtenterprise.displayui.Screen

import timber.log.Timber

/**
 * Helper for keyboard navigation through the UI. For now just tab.
 */
object KeyNavigator {
    private val focusFinder = FocusFinder.getInstance()

    /**
     * Returns true only when focus actually moved; false tells the caller the tab was not handled.
     */
    fun onTabPressed(screen: Screen<*, *>): Boolean {
        val currentFocus = screen.root?.findFocus()
        if (currentFocus != null) {
            Timber.d("Tab pressed when view $currentFocus focused")
            if (currentFocus is EditText) {
                // Hides the keyboard before focus leaves the text field.
                SoftKeyboardManager.forceHideKeyboard(currentFocus)
            }
            val nearestRecyclerAncestor = currentFocus.findNearestRecyclerAncestor()
            if (nearestRecyclerAncestor != null) { // we are in a recyclerview, so attempt to navigate the list
                val searchView = nearestRecyclerAncestor.focusSearch(currentFocus, View.FOCUS_FORWARD)
                // If the list search returns the current view, fall through to the screen-wide
                // search below. A null result or a refused focus returns false without trying the
                // root.
                if (searchView != currentFocus) {
                    if (searchView != null && searchView.requestFocus()) {
                        Timber.d("Content description: ${searchView.contentDescription}")
                        return true
                    } else {
                        return false
                    }
                }
            }

            // otherwise, use FocusFinder to search for a
            // focusable sibling within the root of the screen.
            val rootView = screen.root
            if (rootView is ViewGroup) {
                // Null when there is no other view to move to: the tab is not handled.
                val nextView = focusFinder.findNextFocus(rootView, currentFocus, View.FOCUS_FORWARD) ?: return false
                return nextView.requestFocus().also {
                    if (it) {
                        Timber.d("Content description: ${nextView.contentDescription}")
                    }
                }
            }
        }

        // No focused view, or a root that is not a ViewGroup, leaves the tab unhandled.
        return false
    }

}
