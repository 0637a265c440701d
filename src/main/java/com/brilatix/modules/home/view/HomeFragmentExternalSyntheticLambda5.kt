package com.brilatix.modules.home.view

import android.view.View

// Click listener shared by HomeFragment: 0 hides the cache banner, anything else opens all modules.
class `HomeFragment$$ExternalSyntheticLambda5`(
    val fragment: HomeFragment,
    val classId: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored; classId alone picks the action, so any nonzero id opens all
     * modules.
     */
    override fun onClick(view: View?) {
        when (classId) {
            0 -> fragment.hideCacheBanner()
            else -> fragment.presenter.handleOpenAllModulesClick(fragment.arguments, false)
        }
    }
}
