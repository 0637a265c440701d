package com.brilatix.modules.main.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity
import com.brilatix.modules.main.DeepLinkHandler
import com.brilatix.modules.splash.view.SplashFragment
import org.json.JSONObject

/**
 * The launcher: the root that the app starts at and returns to. It opens on the splash screen, which decides where
 * the user goes; extras of the starting intent (deep link, preloaded data) are handed to it.
 */
class MainActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            navigateToFragment(SplashFragment.newInstance().apply {
                arguments = Bundle(intent.extras ?: Bundle()).apply { putBoolean(SplashFragment.FIRST_LOAD, true) }
            })
        }
    }

    /** Takes the deep links that reach the running app (the main shell sets it). */
    var deepLinkHandler: DeepLinkHandler? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("deeplink_params")?.let { deepLinkHandler?.onDeepLinkReceived(JSONObject(it)) }
    }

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
