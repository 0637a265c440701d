/*
 * Gives every fragment whose view is created a container-transform animation for shared-element
 * enter and return. It is a FragmentManager lifecycle callback, so it must be registered on a
 * FragmentManager before it can act.
 */
package com.dorralio.nxtenterprise.lifecyclecallbacks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Transition
import com.google.android.material.transition.MaterialContainerTransform

class ContainerTransitionCallback(
    private val enterTransitionDuration: Long = TRANSITION_SPEED_NORMAL,
    private val exitTransitionDuration: Long = TRANSITION_SPEED_SHORT
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        // Each fragment gets its own clone, so setting a duration here never changes the shared
        // template or another fragment's transitions.
        f.sharedElementEnterTransition = transform.clone().also {
            it.duration = enterTransitionDuration
        }
        f.sharedElementReturnTransition = transform.clone().also {
            it.duration = exitTransitionDuration
        }
    }

    companion object {
        const val TRANSITION_SPEED_NORMAL = 400L
        const val TRANSITION_SPEED_SHORT = 350L
    }

    /**
     * Serves only as a template that is cloned and never animated directly; it is created when the
     * callback is constructed, before any lifecycle event arrives.
     */
    private val transform = MaterialContainerTransform()
}
