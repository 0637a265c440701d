/*
 * Starts the app the way a launcher would. The test resolves the launcher activity from the
 * manifest's launch intent and checks that it runs under HqoApplication, is MainActivity and is
 * still open after setup.
 */
package com.brilatix

import android.app.Activity
import com.brilatix.app.HqoApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherActivityStartsThroughTheApplication() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HqoApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class comes from the intent's component, so a change of launcher in the manifest is
        // caught by the class-name check below.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        assertEquals("com.brilatix.modules.main.view.MainActivity", activity.javaClass.name)
        assertFalse(activity.isFinishing)
    }
}
