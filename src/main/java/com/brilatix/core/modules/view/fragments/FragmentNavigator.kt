package com.brilatix.core.modules.view.fragments

import androidx.fragment.app.Fragment

/**
 * Something that can show a fragment in place of the current one.
 */
interface FragmentNavigator {
    fun navigateToFragment(fragment: Fragment, addToBackStack: Boolean = false)
}
