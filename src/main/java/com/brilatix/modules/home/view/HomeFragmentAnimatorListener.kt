/*
 * Drives several kinds of view from one ValueAnimator update listener. Each typed constructor
 * stores its target together with a fixed id from 0 to 4. On each frame, onAnimationUpdate
 * switches on that id, casts the target back and applies the animator's Int value: it becomes a
 * card background colour, an app bar or bottom navigation height, or a toolbar top margin. The
 * animator therefore has to produce Int values, and the update must not be null.
 */
package com.brilatix.modules.home.view

import android.animation.ValueAnimator

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.brilatix.modules.companydetails.view.CompanyDetailsFragment
import com.brilatix.modules.main.view.MainFragment

/**
 * The primary constructor is private, so an id can only come from the matching typed constructor,
 * which keeps each cast in onAnimationUpdate paired with its target.
 */
class `HomeFragment$$ExternalSyntheticLambda1` private constructor(
    private val target: Any,
    private val classId: Int
) : ValueAnimator.AnimatorUpdateListener {

    constructor(view: CardView) : this(view as Any, 0)
    constructor(fragment: CompanyDetailsFragment) : this(fragment as Any, 1)
    constructor(fragment: HomeFragment) : this(fragment as Any, 2)
    constructor(fragment: MainFragment) : this(fragment as Any, 3)
    constructor(toolbar: Toolbar) : this(toolbar as Any, 4)

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The id tells which kind of target was captured by the constructor
        when(classId) {
            0 -> {
                (target as CardView).setCardBackgroundColor(animation!!.animatedValue as Int)
            }
            1 -> {
                val fragment = target as CompanyDetailsFragment
                // If the binding has no app bar, both the height change and requestLayout are
                // skipped through the safe calls.
                val params = fragment.binding.appbar?.layoutParams
                if (params != null) {
                    params.height = animation!!.animatedValue as Int
                }
                // Changing height on the existing LayoutParams object does not start a layout pass
                // by itself, so requestLayout is needed for the new height to show.
                fragment.binding.appbar?.requestLayout()
            }
            2 -> {
                val fragment = target as HomeFragment
                val params = fragment.viewHolder?.homeAppbar?.layoutParams
                if (params != null) {
                    params.height = animation!!.animatedValue as Int
                }
                fragment.viewHolder?.homeAppbar?.requestLayout()
            }
            3 -> {
                val fragment = target as MainFragment
                val unsafeBinding = fragment.unsafeBinding
                // When unsafeBinding is null, the frame is ignored instead of failing.
                if (unsafeBinding != null) {
                    val params = unsafeBinding.bottomNavView?.layoutParams
                    if (params != null) {
                        params.height = animation!!.animatedValue as Int
                    }
                    unsafeBinding.bottomNavView?.requestLayout()
                }
            }
            else -> {
                // Any id other than 0 to 3 lands here, so the target must be a Toolbar whose
                // parent is a ConstraintLayout, or the cast throws.
                val toolbar = target as Toolbar
                val params = toolbar.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = animation!!.animatedValue as Int
                // Assigning layoutParams back makes the toolbar request layout, which is why no
                // explicit requestLayout call follows.
                toolbar.layoutParams = params
            }
        }
    }
}
