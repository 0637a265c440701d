package com.brilatix.modules.locallogger.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity

/**
 * Hosts the access-SDK loggers (opened from the main shell's drawer when local logging is on) and the logs of one.
 */
class LocalLoggerActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) navigateToFragment(LocalLoggerFragment())
    }

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, LocalLoggerActivity::class.java))
        }
    }
}
