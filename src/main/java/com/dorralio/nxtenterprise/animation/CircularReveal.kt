/*
 * Builds a circular reveal animator for this view from the centre, radii and duration in the
 * CircularRevealData, optionally overrides its interpolator, hooks the start and end callbacks,
 * then starts it.
 */
package com.dorralio.nxtenterprise.animation

import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewAnimationUtils
import com.dorralio.nxtenterprise.customviews.onAnimationEnd
import com.dorralio.nxtenterprise.customviews.onAnimationStart

/**
 * Perform circular reveal animation on [this] view, using [data] for configuration
 */
fun View.performCircularReveal(
    data: CircularRevealData,
    interpolator: TimeInterpolator? = null,
    onStart: View.() -> Unit = {},
    onEnd: View.() -> Unit = {}
) {
    val animator = ViewAnimationUtils.createCircularReveal(
        this,
        data.centerX,
        data.centerY,
        data.startRadius,
        data.endRadius
    )

    animator.duration = data.duration
    // When no interpolator is passed, the animator keeps its own default.
    if (interpolator != null) {
        animator.interpolator = interpolator
    }

    animator.onAnimationStart {
        onStart()
    }

    // Callbacks are registered before start() so neither event is missed.
    animator.onAnimationEnd {
        onEnd()
    }

    animator.start()
}
