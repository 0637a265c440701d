package com.brilatix.modules.buildings.router

import android.content.Intent
import android.graphics.Bitmap
import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.modules.buildings.view.BuildingsFragment
import com.brilatix.modules.main.view.MainActivity
import javax.inject.Inject

/**
 * With a new primary building the app starts over at its root: the splash shows the building's theme images while
 * it loads that building's content.
 */
class BuildingsRouter @Inject constructor(private val fragment: BuildingsFragment) : BuildingsContract.Router {

    override fun openSplashScreen(background: Bitmap?, logo: Bitmap?) {
        val activity = fragment.activity ?: return
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .putExtra("backroundBitmap", background)
                .putExtra("logoBitmap", logo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
