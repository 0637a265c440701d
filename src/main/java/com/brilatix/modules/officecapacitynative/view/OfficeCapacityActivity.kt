/*
 * Hosts the office capacity fragment inside the base content activity. navigate starts the
 * activity with an optional toolbar title extra, which onCreate forwards to a new fragment on
 * first creation. The base context is wrapped by Applanga.
 */
package com.brilatix.modules.officecapacitynative.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.applanga.android.Applanga
import com.brilatix.core.modules.view.activities.BaseContentActivity

class OfficeCapacityActivity : BaseContentActivity() {

    companion object {
        const val TOOLBAR_TITLE = "toolbar_title"

        fun navigate(activity: Activity?, toolbarTitle: String?) {
            // The intent is only built when there is an activity to start it from
            activity?.startActivity(Intent(activity,
                    OfficeCapacityActivity::class.java).apply {
                putExtra(TOOLBAR_TITLE, toolbarTitle)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is added only on first creation, so a recreated activity does not add it
        // again.
        if (savedInstanceState == null) {
            // An intent without extras shows no fragment. A missing title key gives the fragment a
            // null title.
            intent.extras?.let {
                navigateToFragment(OfficeCapacityFragment.newInstance(it.getString(TOOLBAR_TITLE)))
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before it is passed to super, so the activity uses the wrapped
        // context from the start.
        super.attachBaseContext(Applanga.wrap(newBase))
    }
}
