package com.brilatix.orderahead.modules.common.launcher

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import com.brilatix.core.modules.view.fragments.FragmentNavigator

/**
 * Opens the screen that [screen] makes of the launched arguments on top of the current one; the screen hands its
 * result back as a fragment result.
 */
class ScreenLauncher(
    private val navigator: () -> FragmentNavigator?,
    private val screen: (Bundle) -> Fragment
) : ActivityResultLauncher<Bundle>() {

    override fun launch(input: Bundle, options: ActivityOptionsCompat?) {
        navigator()?.navigateToFragment(screen(input), true)
    }

    override fun unregister() = Unit

    override fun getContract(): ActivityResultContract<Bundle, *> =
        throw UnsupportedOperationException("A screen of this activity, not an activity")
}
