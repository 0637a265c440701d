package com.brilatix.mobileaccess.modules.proxy.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.activities.BaseContentActivity

/** Hosts the proxy credential screen, so that its finish (cancelled sign-in, back) ends this screen only. */
class ProxyMobileAccessActivity : BaseContentActivity() {
    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, ProxyMobileAccessActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the system restores the fragment itself.
        if (savedInstanceState == null) {
            navigateToFragment(ProxyMobileAccessFragment.newInstance())
        }
    }
}
