package com.brilatix.modules.companydetails.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Ends the company details screen's initial app bar scroll: the finished animation is no longer kept.
 */
class CompanyDetailsInitialScrollListener(private val fragment: CompanyDetailsFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (fragment.initialAnimation === animation) {
            fragment.initialAnimation = null
        }
    }
}
