/*
 * Applies each animated Float from a ValueAnimator to one view, as alpha when the id is 0 and as
 * the y position for any other id.
 */
package com.brilatix.modules.home.view

import android.animation.ValueAnimator
import android.view.View

class HomeFragmentViewAnimatorListener(
    private val view: View?,
    private val classId: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // Id 0 fades the view, any other id moves it vertically
        when(classId) {
            0 -> {
                if (view != null) {
                    view.alpha = animation!!.animatedValue as Float
                }
                view?.requestLayout()
            }
            else -> {
                // A null view throws here, unlike the fade branch, which skips it.
                view!!.y = animation!!.animatedValue as Float
            }
        }
    }
}
