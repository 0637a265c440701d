package com.brilatix.modules.webview.combined.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity
import timber.log.Timber

/**
 * Hosts the web page screen (`CombinedWebViewFragment`) with the arguments it is started with. The screen is opened
 * by class name: until the web view part is in the build, the host stays empty and says so in the log.
 */
class CombinedWebViewActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            try {
                val screen = supportFragmentManager.fragmentFactory.instantiate(classLoader, WEB_VIEW_SCREEN)
                screen.arguments = intent.extras
                navigateToFragment(screen)
            } catch (e: Exception) {
                Timber.w(e, "The web view screen is not in the build")
            }
        }
    }

    companion object {
        private const val WEB_VIEW_SCREEN = "com.brilatix.modules.webview.combined.view.CombinedWebViewFragment"

        fun navigate(activity: Activity?, arguments: Bundle) {
            activity?.startActivity(Intent(activity, CombinedWebViewActivity::class.java).putExtras(arguments))
        }
    }
}
