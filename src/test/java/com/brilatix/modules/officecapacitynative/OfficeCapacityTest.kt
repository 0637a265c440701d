/*
 * Checks the office capacity feature against the test server. A helper opens it the way the home
 * does: it captures the activity that the module click starts and builds that activity from the
 * same intent. The tests then read the day's capacity and policies, and they send attendance
 * requests through the create screen. Results are confirmed both on screen and through the office
 * capacity repository for today's date.
 */
package com.brilatix.modules.officecapacitynative

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityActivity
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(AppTestRunner::class)
class OfficeCapacityTest : AppServerTestBase() {

    /** The office screen as the home opens it: its module (route attendance_request) clicked on the home screen. */
    private fun openOffice(): Pair<OfficeCapacityActivity, OfficeCapacityFragment> {
        signIn()
        val main = launchMain()
        until { main.shown as? MainFragment }
        // A single trait with the attendance route makes it the home's first top module, clicked
        // at position 0.
        val modules = arrayListOf(TraitEntity("t-office", "Office", "NATIVE", "attendance_request"))
        val shell = MainFragment.newInstance(bundleOf("traits" to modules))
        main.navigateToFragment(shell)
        val home = until { shell.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        until { home.viewHolder?.homeTopModulesList?.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // The module opens a separate activity; Robolectric records the start without running it,
        // so the intent is taken from the main activity's shadow.
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(OfficeCapacityActivity::class.java.name, intent.component!!.className)
        // Building from the captured intent hands the activity the extras the home put in; setup()
        // takes it through creation to resumed.
        val activity = Robolectric.buildActivity(OfficeCapacityActivity::class.java, intent).setup().get()
        // The office fragment is expected to be the last one added to the activity's fragment
        // manager.
        return activity to until { activity.supportFragmentManager.fragments.lastOrNull() as? OfficeCapacityFragment }
    }

    /** The day's status and places, and for a user of a company the agreement and only the "policy" terms. */
    @Test
    fun capacityAndPoliciesForTheDay() {
        val (_, office) = openOffice()
        // The load text fills in once the capacity has arrived, so its first non-empty value marks
        // the data as shown.
        until { office.unsafeBinding?.load?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Office", office.binding.title.text.toString())
        assertEquals(View.VISIBLE, office.binding.capacityGroup.visibility)
        // Three places in all, and none taken before any request is made.
        assertEquals("0 of 3 places taken", office.binding.load.text.toString())
        // The status text may carry more lines; only its first is checked.
        assertEquals("Places free", office.binding.status.text.lines().first())
        // The policies adapter is set after a load of its own, so its count is awaited separately.
        until { office.binding.policies.adapter?.count }
        assertEquals(View.VISIBLE, office.binding.attendanceGroup.visibility)
        assertEquals("Book a place before coming in.", office.binding.agreement.text.toString())
        assertEquals(listOf("Clean desk", "Guests"), (0 until office.binding.policies.adapter.count).map { office.binding.policies.adapter.getItem(it) })
    }

    /** A request without a day is held back with its error, one the server refuses shows an error; a right one is sent and counted for the day. */
    @Test
    fun requestNeedsADayThenIsSent() {
        val (activity, office) = openOffice()
        until { office.unsafeBinding?.attendanceGroup?.takeIf { it.visibility == View.VISIBLE } }
        office.binding.createRequest.performClick()
        // The purpose spinner's two options arrive with a load; waiting for them marks the form as
        // ready.
        val create = until { (activity.supportFragmentManager.fragments.lastOrNull() as? OfficeCapacityCreateFragment)?.takeIf { it.binding.purpose.adapter?.count == 2 } }
        // The date field starts filled; its value is kept so it can be restored after the
        // empty-date check.
        val day = create.binding.date.text.toString()
        create.binding.date.setText("")
        // With the date cleared, the form refuses on the click itself, so the error is checked
        // right after it without waiting.
        create.binding.submit.performClick()
        assertEquals(View.VISIBLE, create.binding.arrivalTimeError.visibility)
        assertEquals("Choose a day", create.binding.arrivalTimeError.text.toString())

        create.binding.date.setText(day)
        // A request the server refuses (for no one) shows the error, and the form stays.
        create.binding.count.setText("0")
        // A count of 0 passes the form, but the server refuses it, which shows as a generic error
        // dialog.
        create.binding.submit.performClick()
        val refused = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("Something went wrong", refused.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString())
        // Closing the error leaves the create form in place for the next try.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        create.binding.count.setText("2")
        create.binding.submit.performClick()
        // The empty-date error is hidden as soon as a valid submit is made.
        assertEquals(View.GONE, create.binding.arrivalTimeError.visibility)
        val dialog = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // Confirming the success dialog leads back to the office screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the accepted request counts: today has two places reserved, and the refused request
        // for zero adds none.
        assertEquals(2, component.officeCapacityRepository().getSpacesCapacityLoad(Date()).await().reserved)
        // Back on the office screen, the day's list holds the user's request.
        until { office.unsafeBinding?.requests?.adapter?.itemCount?.takeIf { it == 1 } ?: null.also { if (office.isResumed) office.presenter.loadData(Date()) } }
    }
}
