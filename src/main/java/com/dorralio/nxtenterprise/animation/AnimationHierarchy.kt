/*
 * Builds staggered animations over views grouped in order. Each inner list is a group that
 * animates together, and groups start one after another. The builder collects the groups. The
 * reshaping methods return new hierarchies and leave the receiver unchanged. animate then turns
 * each view into an Animator, using a caller-supplied function.
 */
package com.dorralio.nxtenterprise.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View

import kotlin.math.roundToLong

class AnimationHierarchy private constructor(private val list: List<List<View>>) {
    fun startFromBottom() = AnimationHierarchy(list.reversed())

    /**
     * Gives every view its own group, so views stagger individually in their original order.
     */
    fun oneAtATime() = AnimationHierarchy(list.flatMap { it.map { listOf(it) } })

    fun allAtOnce() = AnimationHierarchy(listOf(list.flatten()))

    fun getAllViews() = list.flatten()

    fun setAllViewVisibilities(visibility: Int) {
        // Views that are gone stay gone
        list.flatten().forEach {
            it.visibility = if (it.visibility == View.GONE) View.GONE else visibility
        }
    }

    // Removing views which aren't visible already
    fun visibleOnly() = filter { it.visibility == View.VISIBLE }

    /**
     * Filtering can leave empty groups, which still take a stagger slot in animate.
     */
    fun filter(f: (View) -> Boolean) = AnimationHierarchy(list.map { it.filter(f) })

    fun animate(
        duration: Long,
        delay: Long = 0,
        staggerParameter: Float,
        viewToAnimator: (View) -> Animator
    ): Animator {

        val animatorSet = AnimatorSet()
        if (list.isNotEmpty()) {
            // Scales each group's duration so the whole run fits in duration. With duration 1000,
            // five groups and stagger 0.5, this gives 1000 / (4 × 0.5 + 1) ≈ 333. Groups start
            // 166.5 apart, so the last one starts at 666 and ends near 1000.
            val adjustedStaggerDuration = (duration.toFloat() /
                    (((list.size - 1).toFloat() * staggerParameter + 1))).roundToLong()
            val staggerDuration = staggerParameter * adjustedStaggerDuration

            animatorSet.playTogether(list.mapIndexed { index, views ->
                AnimatorSet().apply {
                    playTogether(views.map {
                        viewToAnimator(it).apply {
                            setDuration(adjustedStaggerDuration)
                        }
                    })

                    startDelay = (index * staggerDuration).roundToLong()
                }
            })

            animatorSet.startDelay = delay
        }

        // An empty hierarchy yields an empty AnimatorSet with no delay applied.
        return animatorSet
    }

    class Builder {
        private val list = ArrayList<List<View>>()

        /**
         * Null views are dropped, and a call whose views are all null adds no group.
         */
        fun add(vararg views: View?): Builder {
            val filteredViews = views.filterNotNull()

            if (filteredViews.isNotEmpty()) {
                list.add(filteredViews)
            }

            return this
        }

        fun build() = AnimationHierarchy(list)
    }
}
