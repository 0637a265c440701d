package com.brilatix.modules.home.view

import android.animation.ValueAnimator

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

/**
 * The home's initial scroll ([HomeFragment.makeInitialScroll]) moves the content list with the logo: each animated
 * value is how far the list overlaps the app bar. Setting the layout params back lays the list out again.
 */
class `HomeFragment$$ExternalSyntheticLambda2`(
    private val scrollingViewBehavior: AppBarLayout.ScrollingViewBehavior,
    private val layoutParams: CoordinatorLayout.LayoutParams,
    private val fragment: HomeFragment
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        scrollingViewBehavior.overlayTop = animation!!.animatedValue as Int
        layoutParams.behavior = scrollingViewBehavior
        fragment.viewHolder?.homeScreenContentList?.layoutParams = layoutParams
    }
}
