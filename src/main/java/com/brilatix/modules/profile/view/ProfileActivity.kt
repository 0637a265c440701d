package com.brilatix.modules.profile.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity

/**
 * Hosts the profile screen (opened from the main shell's drawer) and the screens it leads to.
 */
class ProfileActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) navigateToFragment(ProfileFragment.newInstance())
    }

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, ProfileActivity::class.java))
        }
    }
}
