/*
 * Exercises the payment cards screen. Cards are added or the profile is changed through
 * repositories, then the screen is opened on the main activity and its list or add-card action is
 * checked. Rows are read after a forced measure and layout. Changes made on screen are confirmed
 * by reading the payments repository back.
 */
package com.brilatix.modules.payment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.payment.PaymentAddCardEntity
import com.brilatix.entities.userinfo.UserUpdateEntity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.payment.view.PaymentsFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.modules.webview.combined.view.CombinedWebViewFragment
import com.brilatix.start.launchMain
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class PaymentsTest : AppServerTestBase() {

    /** The cards screen as the profile's router opens it, on the app's activity. */
    private fun openPayments(): Pair<MainActivity, PaymentsFragment> {
        signIn()
        // Loading the buildings first stores the user's building before the screen opens; the
        // add-card script later carries its id.
        component.buildingsPublicRepository().loadBuildings().await()
        val activity = launchMain()
        val payments = PaymentsFragment.newInstance()
        // The screen is navigated to directly, and the fragment is polled until resumed so that
        // its binding is usable.
        activity.navigateToFragment(payments, true)
        return activity to until { payments.takeIf { it.isResumed } }
    }

    private fun RecyclerView.rows(): List<View> {
        // A fixed 1080×1920 measure and layout makes the list create its rows now; only rows that
        // fit that height are returned.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Throws if the row has no text view with that id.
     */
    private fun View.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

    /** The user's cards; picking one makes it the default; deleting one removes it on the server too. */
    @Test
    fun cardsListSetDefaultAndDelete() {
        signIn()
        // A second card is added on the server before opening, so the list starts with the user's
        // existing card followed by this one.
        component.paymentsRepository().addPaymentCard(PaymentAddCardEntity("tok_ada_mc", "Mastercard", "5454", 1, 2030)).await()
        val (_, payments) = openPayments()
        val cards = payments.binding.cards
        until { cards.adapter!!.itemCount.takeIf { it == 2 } }
        assertEquals(listOf("Visa •••• 4242", "Mastercard •••• 5454"), cards.rows().map { it.text(com.brilatix.R.id.title) })
        // Neither card starts out marked as the default.
        assertTrue(cards.rows().all { it.findViewById<View>(com.brilatix.R.id.default_mark).visibility == View.GONE })

        // Clicking a row makes that card the default, shown by its mark.
        cards.rows()[1].performClick()
        until { cards.rows().takeIf { it[1].findViewById<View>(com.brilatix.R.id.default_mark).visibility == View.VISIBLE } }
        // The server now reports the added card, id 12, as the default.
        assertEquals(12L, component.paymentsRepository().getDefaultPaymentId().await())

        // Deleting the first row removes the existing card, leaving only the default one.
        cards.rows()[0].findViewById<View>(com.brilatix.R.id.delete).performClick()
        until { cards.adapter!!.itemCount.takeIf { it == 1 } }
        // last() takes the final result the repository emits; its data holds the cards the server
        // still has.
        val left = component.paymentsRepository().getPaymentCards().await().last().data!!
        assertEquals(listOf(12L), left.map { it.id })
    }

    /** A base host other than the portal's opens the staging card page, handed the user's escaped names. */
    @Test
    fun addCardOpensStagingPageWithEscapedNames() {
        signIn()
        // A last name with an apostrophe checks its escaping into the single-quoted script.
        component.userInfoRepository().updateUserProfile(UserUpdateEntity(lastName = "O'Byrne")).await()
        val (activity, payments) = openPayments()
        payments.binding.addCard.performClick()
        // The add button starts the web view activity; the captured intent carries the page, title
        // and script as extras.
        val intent = until { shadowOf(activity).nextStartedActivity }
        assertEquals(CombinedWebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://staging.cards.example/webview/add-card", intent.getStringExtra(CombinedWebViewFragment.ARGUMENT_URL_TO_LOAD))
        assertEquals("Add a new card", intent.getStringExtra(CombinedWebViewFragment.ARGUMENT_TOOLBAR_TITLE))
        val script = intent.getStringExtra(CombinedWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD)!!
        // The backslash keeps the apostrophe inside the script's single-quoted string. The script
        // is passed as the failure message, so a mismatch prints it.
        assertTrue(script, script.contains("'firstName': 'Ada','lastName': 'O\\'Byrne'"))
        // The building id, app brand and user id are written into the same script.
        assertTrue(script, script.contains("'buildingUUID': 'b-harbor','appBrand': 'examplebrand','userId': 1,"))
    }
}
