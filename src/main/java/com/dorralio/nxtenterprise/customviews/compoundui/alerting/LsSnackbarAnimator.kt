/*
 * Slides the content up into place from one view height below when the bar appears. It slides the
 * content back down by its height when the bar hides, using the delay and duration the bar
 * supplies.
 */
package com.dorralio.nxtenterprise.customviews.compoundui.alerting

import com.google.android.material.snackbar.ContentViewCallback

/**
 * The animator is responsible for driving the animations of the custom view.
 */
class LsSnackbarAnimator(val view: LsSnackbarView) : ContentViewCallback {

    override fun animateContentIn(delay: Int, duration: Int) {
        // The start offset is set first so the view animates up from below rather than from where
        // it was.
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f)
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
            .start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        view.animate().translationY(view.height.toFloat())
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
            .start()
    }
}
