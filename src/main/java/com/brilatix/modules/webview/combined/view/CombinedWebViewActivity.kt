/*
 * Activity that hosts a single CombinedWebViewFragment built from the intent's extras and gives it
 * the first chance at back presses. Callers start it through either navigate function, with a
 * ready Bundle or with separate options, which are written as extras under the fragment's argument
 * keys.
 */
package com.brilatix.modules.webview.combined.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity

/**
 * Hosts the combined web view screen; the intent's extras are the screen's arguments.
 */
class CombinedWebViewActivity : BaseContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            navigateToFragment(CombinedWebViewFragment.newInstance(intent.extras))
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(fragmentContainerId) as? CombinedWebViewFragment
        // If the fragment is missing or returns false, the default back handling runs.
        if (fragment?.handleBackButtonClick(false) != true) super.onBackPressed()
    }

    companion object {
        /**
         * Does nothing for a null activity; the bundle's keys must match the fragment's ARGUMENT_
         * constants to be read.
         */
        fun navigate(activity: Activity?, arguments: Bundle) {
            activity?.startActivity(Intent(activity, CombinedWebViewActivity::class.java).putExtras(arguments))
        }

        fun navigate(
            activity: Activity?,
            url: String,
            title: String?,
            scriptToLoad: String? = null,
            needDefaultScript: Boolean = true,
            isMicroFrontend: Boolean = false,
            isNavigationEnabled: Boolean = false
        ) {
            // Returns without starting anything for a null activity. Every option is stored as an
            // extra even at its default, so a null title or scriptToLoad is put as a null extra.
            activity ?: return
            activity.startActivity(Intent(activity, CombinedWebViewActivity::class.java).apply {
                putExtra(CombinedWebViewFragment.ARGUMENT_URL_TO_LOAD, url)
                putExtra(CombinedWebViewFragment.ARGUMENT_TOOLBAR_TITLE, title)
                putExtra(CombinedWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD, scriptToLoad)
                putExtra(CombinedWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT, needDefaultScript)
                putExtra(CombinedWebViewFragment.ARGUMENT_IS_MICROFRONTEND, isMicroFrontend)
                putExtra(CombinedWebViewFragment.ARGUMENT_IS_NAVIGATION_ENABLED, isNavigationEnabled)
            })
        }
    }
}
