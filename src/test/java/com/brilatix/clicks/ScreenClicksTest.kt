/*
 * Robolectric tests that open the app at its e-mail sign-in screen, push or reach other screens
 * from there, click one control on each and check where the click leads: the intent the activity
 * tried to start, the result handed back to a dialog, or the next fragment shown. Each test starts
 * from openApp. Outside activities are never really launched; shadowOf reads the intents the
 * activity asked for. The farm list is built as a separate activity from the captured request, and
 * its result is handed back with receiveResult.
 */
package com.brilatix.clicks

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.shuttle.StopEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.farms.list.FarmListActivity
import com.brilatix.modules.farms.list.FarmListFragment
import com.brilatix.modules.farms.view.FarmsDialogFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.nopermissions.view.MissingCredentialsDialogFragment
import com.brilatix.modules.shuttle.stop.view.StopFragment
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Clicks that run through the shared click listener of the screens (ShortNewsCardViewExternalSyntheticLambda0). */
@RunWith(AppTestRunner::class)
class ScreenClicksTest : AppServerTestBase() {

    /** The app at its sign-in screen, ready to show another screen. */
    private fun openApp(): MainActivity {
        val activity = launchMain()
        // Returns only once the e-mail fragment is the shown screen, so later navigateToFragment
        // calls start from a settled activity.
        until { activity.shown as? EmailFragment }
        return activity
    }

    /** The sign-in screen opens the farm dialog; the farm tapped in its list comes back to the dialog's selector. */
    @Test
    fun farmListTapReturnsTheTappedFarm() {
        // The dialog waits for exactly two farms below, so this adds the second entry next to the
        // farm the server already lists.
        server.farms.add(mapOf("url" to "http://127.0.0.1:9", "description" to "Staging"))
        val activity = openApp()
        val email = activity.shown as EmailFragment
        until { email.view }
        // A long click on the sign-in title is what opens the farm dialog, found afterwards by its
        // tag.
        email.binding.title.performLongClick()
        val dialog = until { email.childFragmentManager.findFragmentByTag(FarmsDialogFragment.TAG) as? FarmsDialogFragment }
        until { dialog.farms.takeIf { it.size == 2 } }
        val selector = dialog.requireView().findViewById<TextView>(R.id.farmsSelector)
        // Before any tap the selector shows the first farm's description.
        assertEquals("Local stand-in", selector.text.toString())
        selector.performClick()
        // The selector starts the farm list for a result; the request is read from the shadow
        // instead of running.
        val request = until { shadowOf(activity).nextStartedActivityForResult }
        // Built with the request's own intent so the list activity gets the same extras the dialog
        // sent.
        val list = Robolectric.buildActivity(FarmListActivity::class.java, request.intent).setup().get()
        // Two rows, one per farm; row index 1 is the farm added at the start.
        val rows = until { (list.supportFragmentManager.fragments.lastOrNull() as? FarmListFragment)?.binding?.list?.takeIf { it.childCount == 2 } }
        rows.getChildAt(1).performClick()
        assertTrue(list.isFinishing)
        // The list's result code and intent are delivered to the main activity by hand, which
        // updates the selector and the URL input.
        shadowOf(activity).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("Staging", selector.text.toString())
        assertEquals("http://127.0.0.1:9", dialog.requireView().findViewById<EditText>(R.id.farmUrlInput).text.toString())
    }

    /** A stop's directions open Google Maps at the stop, and nothing when Maps is not installed; the contact e-mail of
     *  the missing-credentials dialog opens a new mail to it. */
    @Test
    fun stopDirectionsAndMissingCredentialsMailOpenOutsideApps() {
        val activity = openApp()
        // Latitude 51.5 and longitude -0.12 become the geo URI checked below.
        val stop = StopFragment.newInstance(StopEntity(51.5, -0.12))
        activity.navigateToFragment(stop, true)
        val directions = until { stop.view }.findViewById<View>(R.id.directions)
        directions.performClick()
        // Nothing can handle the geo intent yet, so the click starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // Registers a Maps activity with a VIEW filter for the geo scheme so the package manager
        // resolves the next click to it.
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(maps)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") }
        )
        directions.performClick()
        val map = shadowOf(activity).nextStartedActivity
        assertEquals("geo:51.5,-0.12", map.dataString)
        assertEquals("com.google.android.apps.maps", map.`package`)

        // Clicking the dialog's contactEmail view starts ACTION_SENDTO with the given address as
        // the single EXTRA_EMAIL entry.
        val dialog = MissingCredentialsDialogFragment.newInstance("access@harbor.example")
        dialog.show(activity.supportFragmentManager, "missing")
        until { dialog.view }.findViewById<TextView>(R.id.contactEmail).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("access@harbor.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    /** The account step hands the e-mail, the building and the names typed there to the password step. */
    @Test
    fun accountStepGoesOnToPasswordWithTheNames() {
        val activity = openApp()
        // The names are blank at this step; they are typed into the inputs below.
        val account = CreateAccountFragment.newInstance(SignUpEntity("new@harbor.example", "", buildingUuid = "b-harbor"))
        activity.navigateToFragment(account, true)
        val view = until { account.view }
        view.findViewById<EditText>(R.id.firstNameInput).setText("New")
        view.findViewById<EditText>(R.id.lastNameInput).setText("User")
        view.findViewById<View>(R.id.next).performClick()
        val password = until { activity.shown as? CreatePasswordFragment }
        // The password step's entity carries the typed first and last names alongside the e-mail
        // and building from the account step.
        assertEquals(SignUpEntity("new@harbor.example", "", "New", "User", "b-harbor"), password.signUpEntity)
    }
}
