package com.brilatix.start

import androidx.fragment.app.Fragment
import com.brilatix.modules.main.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Starts the manifest's launcher as Android does and lets its main looper settle. */
fun launchMain(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
}

/** The fragment the activity shows now. */
val MainActivity.shown: Fragment?
    get() = supportFragmentManager.fragments.lastOrNull()
