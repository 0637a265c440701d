package com.brilatix.modules.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Ends the home's initial app bar scroll ([HomeFragment.makeInitialScroll]): the fragment keeps the running
 * animation, so that the end of its view cancels it, and no longer keeps it once it has finished.
 */
class `HomeFragment$makeInitialScroll$1$1$1`(private val fragment: HomeFragment) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        fragment.initialAnimation = animation
    }

    override fun onAnimationEnd(animation: Animator) {
        if (fragment.initialAnimation === animation) {
            fragment.initialAnimation = null
        }
    }
}
