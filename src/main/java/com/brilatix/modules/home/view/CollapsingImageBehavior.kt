package com.brilatix.modules.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The behaviour of the home's building logo, which sits anchored on the app bar's bottom edge. [offset] is how far
 * the logo reaches below that edge (half its height), which the initial scroll ([HomeFragment.makeInitialScroll])
 * gives the content list as its overlap.
 */
class CollapsingImageBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    var offset = 0
        private set

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        offset = child.measuredHeight / 2
        return false
    }
}
