package com.brilatix.modules.notificationssettings.view

import android.app.Activity
import android.content.Intent
import com.brilatix.core.modules.view.activities.BaseContentActivity

/**
 * Hosts the notification settings, opened from the main shell's drawer. The first commit holds no notification
 * settings screen: the host opens empty.
 */
class NotificationsSettingsActivity : BaseContentActivity() {

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, NotificationsSettingsActivity::class.java))
        }
    }
}
