/*
 * Starts SettingsActivity for a caller and shows SettingsFragment in it on first creation.
 */
package com.brilatix.modules.settings.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity

/**
 * Hosts the settings screen (opened from the main shell's drawer).
 */
class SettingsActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment,
        // so it is not added a second time.
        if (savedInstanceState == null) navigateToFragment(SettingsFragment.newInstance())
    }

    companion object {
        fun navigate(activity: Activity?) {
            // A null activity starts nothing.
            activity?.startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }
}
