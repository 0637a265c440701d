package com.brilatix.core.utils.extensions

import android.R as AndroidR
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.brilatix.core.R

/**
 * Shows the fragment in place of the activity's current content, sliding in, and keeps the current one on the back
 * stack.
 */
fun FragmentManager.pushAndReplaceFragmentAnimated(fragment: Fragment) {
    beginTransaction()
        .setCustomAnimations(AndroidR.anim.slide_in_left, AndroidR.anim.fade_out, AndroidR.anim.fade_in, AndroidR.anim.slide_out_right)
        .replace(R.id.content_container, fragment, fragment.javaClass.name)
        .addToBackStack(fragment.javaClass.name)
        .commit()
}

/** Shows [fragment] in the container [containerId] in place of what it held. */
fun FragmentActivity.replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, fragment.javaClass.name)
        .commit()
}
