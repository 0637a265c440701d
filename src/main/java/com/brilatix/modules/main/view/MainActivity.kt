package com.brilatix.modules.main.view

import android.app.Activity
import android.content.Intent
import com.brilatix.core.modules.view.activities.BaseContentActivity

/**
 * The launcher: the root that the app starts at and returns to.
 */
class MainActivity : BaseContentActivity() {

    companion object {
        /** Restarts the app at its root, clearing what stands above it. */
        fun navigate(activity: Activity?) {
            activity ?: return
            activity.startActivity(
                Intent(activity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
