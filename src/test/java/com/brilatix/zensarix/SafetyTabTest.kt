/*
 * Covers the Safety screen, ZensarixActivity with its ZensarixParentFragment, from the home module
 * tap through the safety SDK session, the tabs, incident reporting, emergency options and the
 * reports list. Every test first starts the SDK's server, writes the vendor keys into shared
 * preferences, signs in and loads buildings. Most tests then give b-harbor an organization and
 * open the screen with openSafety, which waits for the parent fragment and the SDK's registration
 * intent. The tab helper switches the pager and waits for the child fragment's view, and
 * resolvable registers a handler so that mail or dial starts can be read from the shadow.
 * Assertions read started intents, dialogs and the SDK server's recorded users, phone codes,
 * events and requests.
 */
package com.brilatix.zensarix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.brilatix.zensarix.data.di.ZensarixKeysProviderImpl
import com.brilatix.zensarix.modules.ZensarixActivity
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import com.brilatix.zensarix.modules.reports.view.ReportsFragment
import com.dorralio.livesafesdk.SafetyTestBase
import com.dorralio.livesafesdk.base.TipTypeTable
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.common.PhoneNumber
import com.dorralio.livesafesdk.login.RegisterUserActivity
import com.dorralio.livesafesdk.tip.ReportTipActivity
import com.google.gson.JsonParser
import com.launchdarkly.sdk.android.LDClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class SafetyTabTest : AppServerTestBase() {
    /** The safety SDK's REST stand-in (org 42 with tip types 13, 14, 19), as the SDK tests use it. */
    private val safety = object : SafetyTestBase() {}

    @Before
    fun startSafety() {
        // Started before the keys and sign-in, and stopped in stopSafety after every test,
        // including failing ones.
        safety.startServer()
        // commit() writes synchronously, so both keys are present before any screen starts; the
        // unsupported-building test removes SECRET_KEY to reach that case.
        component.sharedPreferences().edit().putString(ZensarixKeysProviderImpl.KEY, "vendor-key")
            .putString(ZensarixKeysProviderImpl.SECRET_KEY, "vendor-secret").commit()
        // Sign-in comes before loading buildings, which uses the signed-in session of
        // AppServerTestBase.
        signIn()
        // Buildings are loaded here, but b-harbor only gets its organization inside each test
        // through setOrganization, so a test that skips that call sees none.
        component.buildingsPublicRepository().loadBuildings().await()
    }

    @After
    fun stopSafety() = safety.stopServer()

    /**
     * on_call_emergency_phone is left empty, which the report-incident test relies on to find the
     * operations-center button hidden; externalId can be overridden so that a non-numeric id can
     * be tried.
     */
    private fun setOrganization(externalId: String = "42") = server.setOrganization("b-harbor", JsonParser.parseString(
        """{"uuid":"o-1","name":"Harbor Safety","external_id":"$externalId",
            "config":{"phone":"555-0100","on_call_emergency_phone":"","hours_display":"9-5"}}""").asJsonObject)

    /** The Safety screen as the home's Safety module opens it, once the SDK session has the building's organization. */
    private fun openSafety(): Pair<ZensarixActivity, ZensarixParentFragment> {
        // Built directly rather than from a home module tap, with Safety as the trait name.
        val intent = Intent(safety.app, ZensarixActivity::class.java).putExtra(ZensarixActivity.TRAIT_NAME, "Safety")
        val activity = Robolectric.buildActivity(ZensarixActivity::class.java, intent).setup().get()
        // The parent fragment is added after setup returns, so it is polled.
        val parent = until { activity.supportFragmentManager.fragments.firstOrNull() as? ZensarixParentFragment }
        // The SDK's registration is the last step of the start; what the test then opens comes after it.
        registration()
        // Returns the activity together with its parent fragment, so tests can reach both the
        // started intents and the tabs.
        return activity to parent
    }

    /**
     * Each poll pops one started intent from the app's shadow, and takeIf drops any intent that
     * does not target RegisterUserActivity. A test must therefore read any earlier intent before
     * calling this.
     */
    private fun registration(): Intent = until {
        shadowOf(safety.app).nextStartedActivity?.takeIf { it.component?.className == RegisterUserActivity::class.java.name }
    }

    /**
     * reified T lets filterIsInstance select the tab's fragment type; the cast to Fragment is
     * needed because T has no upper bound.
     */
    private inline fun <reified T> ZensarixParentFragment.tab(position: Int): T {
        // Setting currentItem makes the pager create that page; the helper then waits until the
        // child fragment has a view, so binding reads after it work.
        binding.viewPager.currentItem = position
        return until { childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { (it as androidx.fragment.app.Fragment).view != null } }
    }

    /**
     * Registers a handler activity in another package for exactly this intent in the shadow
     * package manager, so that a lookup for it resolves.
     */
    private fun resolvable(intent: Intent) = shadowOf(safety.app.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "Handler" } })

    // The home's Safety module opens the Safety screen (titled with the localized
    // "Safety" whatever the module is called), which starts the SDK session, sets the building's organization and
    // sends the user to the SDK's registration; leaving it closes the screen.
    @Test
    fun safetyModuleOpensTabsAndRegistration() {
        setOrganization()
        val main = launchMain()
        until { main.shown as? MainFragment }
        // One NATIVE trait with module zensarix and label Stay safe, which puts the Safety module
        // at position 0 of the home's top modules.
        val shell = MainFragment.newInstance(bundleOf("traits" to arrayListOf(TraitEntity("t-safety", "Stay safe", "NATIVE", "zensarix"))))
        main.navigateToFragment(shell)
        val home = until { shell.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        // The click starts ZensarixActivity from the main activity; the shadow records the intent
        // without launching it.
        until { home.viewHolder?.homeTopModulesList?.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ZensarixActivity::class.java.name, opened.component!!.className)
        assertEquals("Stay safe", opened.getStringExtra(ZensarixActivity.TRAIT_NAME))

        // The recorded intent is turned into a real ZensarixActivity, so the screen runs with
        // exactly the extras the home module passed.
        val activity = Robolectric.buildActivity(ZensarixActivity::class.java, opened).setup().get()
        val parent = until { activity.supportFragmentManager.fragments.firstOrNull() as? ZensarixParentFragment }
        // registration() reads the RegisterUserActivity intent from the app context (safety.app)
        // and not from the activity.
        val registration = registration()
        assertTrue(ZensaRixSDK.isSessionStarted())
        // The organization's external_id 42 from setOrganization becomes the SDK's numeric
        // organization id.
        assertEquals(42L, ZensaRixSDK.getInstance().organizationId)
        assertEquals("Safety", parent.binding.title.text.toString())
        val tabs = parent.binding.tabs
        assertEquals(listOf("Take action", "My reports"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // A RESULT_CANCELED answer to the registration request is what the screen must react to by
        // finishing.
        shadowOf(activity).receiveResult(registration, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }

    // Ending the session that the Safety screen started deletes its user on the server.
    @Test
    fun endedSessionDeletesTheUserOnTheServer() {
        setOrganization()
        openSafety()
        // Read before endSession, so the key checked on the server afterwards is this session's
        // user.
        val userId = ZensaRixSDK.getInstance().user.id
        var ended = false
        // endSession takes a success and a failure callback, and only success sets ended. A
        // failure leaves until polling until its 15-second limit runs out.
        ZensaRixSDK.getInstance().endSession({ ended = true }, { })
        // takeIf turns false into null, so until keeps polling while ended is false.
        until { ended.takeIf { it } }
        // The user created at registration must no longer be in the server's users map.
        assertFalse(safety.server.users.containsKey(userId))
    }

    // The session's user adds a phone; a wrong code is refused, the one texted to the phone verifies it.
    @Test
    fun sessionUserVerifiesPhoneWithTextedCode() {
        setOrganization()
        openSafety()
        val user = ZensaRixSDK.getInstance().user
        // toBlocking().first() waits for the RxJava result, so the server has recorded the texted
        // code before it is looked up. That record is keyed by the prefix joined to the number: +1
        // and 5550100 give +15550100.
        user.setPhoneNumber(safety.app, PhoneNumber("US", "+1", "5550100")).toBlocking().first()
        val code = safety.server.sentPhoneCodes.getValue("+15550100")
        // code + 1 is never equal to code, so this submit must fail; runCatching captures what
        // toBlocking rethrows.
        assertTrue(runCatching { user.submitPhoneVerificationCode(safety.app, code + 1, "1234").toBlocking().first() }.isFailure)
        // The second argument is the same 1234 in both calls, so only the code decides the
        // outcome, and success returns the same user.
        assertEquals(user, user.submitPhoneVerificationCode(safety.app, code, "1234").toBlocking().first())
    }

    // A building without a safety organization, one whose id is not numeric, or an app without the
    // SDK keys is not supported; OK closes the screen.
    @Test
    fun buildingWithoutUsableOrganizationIsNotSupported() {
        // Three setups: no organization for b-harbor, a non-numeric external id, and a valid
        // organization with SECRET_KEY removed. The cases run one after another on shared state,
        // so each later case overwrites the organization left by the one before it.
        val cases = listOf({ }, { setOrganization("abc") },
            { setOrganization(); component.sharedPreferences().edit().remove(ZensarixKeysProviderImpl.SECRET_KEY).commit() })
        for (case in cases) {
            case()
            // No TRAIT_NAME extra is given here; the unsupported dialog must appear without one.
            val activity = Robolectric.buildActivity(ZensarixActivity::class.java,
                Intent(safety.app, ZensarixActivity::class.java)).setup().get()
            // takeIf isShowing ignores a latest dialog that is no longer shown, such as one closed
            // in an earlier case.
            val dialog = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            assertEquals("Your building does not support this feature.",
                dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
            // The neutral button is the dialog's OK; pressing it must finish the activity, which
            // the next step waits for.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
            until { activity.takeIf { it.isFinishing } }
        }
    }

    // "Contact us" writes to the support address; the emergency group opens the emergency options;
    // the disable_emergency_options flag hides that group.
    @Test
    fun takeActionContactsSupportAndOpensEmergencyOptions() {
        setOrganization()
        // Registered before the screen opens, so a mail handler exists when Contact us is pressed.
        resolvable(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
        val (activity, parent) = openSafety()
        val takeAction = parent.tab<TakeActionFragment>(0)
        takeAction.binding.contactUs.performClick()
        // The mail intent is started from the activity, so it is read from the activity's shadow.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Support request", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        takeAction.binding.emergencyOptionsTitle.performClick()
        // EmergencyOptionsFragment is matched by simple class name because the test does not
        // import that class.
        until { activity.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "EmergencyOptionsFragment" } }

        // The flag is set before a new Safety screen is opened, so that fresh Take action tab is
        // built with it; finally clears all flags so later tests do not inherit it.
        LDClient.init().flags["disable_emergency_options"] = true
        try {
            // A second screen and parent are opened in the same test; only its Take action tab is
            // checked.
            val flagged = openSafety().second.tab<TakeActionFragment>(0)
            assertEquals(View.GONE, flagged.binding.emergencyOptionsGroup.visibility)
        } finally {
            LDClient.init().flags.clear()
        }
    }

    // "Call 911" dials 911 and sends a tracked emergency tip (type 13).
    @Test
    fun emergencyCallDialsAndSendsTip() {
        setOrganization()
        // Location is granted up front, so no permission prompt interrupts the emergency flow.
        shadowOf(safety.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        resolvable(Intent(Intent.ACTION_DIAL, Uri.parse("tel:911")))
        val (activity, parent) = openSafety()
        // Waits until tip type 13 is present in TipTypeTable, which the SDK fills asynchronously
        // after the session starts.
        safety.await { TipTypeTable.getInstance()?.get(13) != null }
        parent.tab<TakeActionFragment>(0).binding.emergencyOptionsTitle.performClick()
        // Polls for the fragment's view and not just the fragment, so findViewById works on it.
        val emergency = until { activity.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "EmergencyOptionsFragment" }?.view }
        emergency.findViewById<View>(R.id.emergency_options_action).performClick()
        // The dial intent is started on the app context, so it is read from the app's shadow.
        assertEquals("tel:911", shadowOf(safety.app).nextStartedActivity.dataString)
        // The tip reaches the server only once the started service has run, so the recorded
        // requests are polled afterwards.
        safety.runStartedService()
        safety.await { safety.server.requests("POST", "users/\\d+/events").isNotEmpty() }
        // single() also requires that exactly one event was posted.
        val tip = JsonParser.parseString(safety.server.requests("POST", "users/\\d+/events").single().body).asJsonObject
        assertEquals("User is calling 911", tip["description"].asString)
    }

    // The emergency options ask for location; refusing both fine and coarse location is told.
    @Test
    fun emergencyOptionsTellWhenLocationIsRefused() {
        setOrganization()
        val (activity, parent) = openSafety()
        parent.tab<TakeActionFragment>(0).binding.emergencyOptionsTitle.performClick()
        until { activity.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "EmergencyOptionsFragment" }?.view }
        // The fragment asks for location after it is shown, so the permission request is polled.
        val request = until { shadowOf(activity).lastRequestedPermission }
        // Every requested permission is answered DENIED, which refuses fine and coarse location in
        // a single result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val dialog = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("Location access is needed to share your location during the call.",
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }

    // The organization's tip types are listed and one opens the tip screen; "Call security"
    // dials the building's security; without an after-hours number its button is hidden.
    @Test
    fun reportIncidentListsTipTypesAndCallsSecurity() {
        setOrganization()
        shadowOf(safety.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        resolvable(Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100")))
        val (activity, parent) = openSafety()
        // Type 19 must be loaded before the list is opened, so the rows reflect the organization's
        // loaded tip types.
        safety.await { TipTypeTable.getInstance()?.get(19) != null }
        parent.tab<TakeActionFragment>(0).binding.reportIncidentTitle.performClick()
        // The fragment is taken only once its view exists, so its binding can be read.
        val report = until { activity.supportFragmentManager.fragments.filterIsInstance<ReportIncidentFragment>().firstOrNull()?.takeIf { it.view != null } }
        val list = report.binding.recyclerView
        // until returns the first positive item count, and that count must be exactly 3, one row
        // per tip type of organization 42.
        assertEquals(3, until { list.adapter?.itemCount?.takeIf { it > 0 } })
        // Hidden because setOrganization sends an empty on_call_emergency_phone.
        assertEquals(View.GONE, report.binding.callSecurityOperationsCenter.visibility)
        // The label joins the security call text with hours_display 9-5.
        assertEquals("Call security 9-5", report.binding.callSecurity.text.toString())

        until { list.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        // The tip screen is started from the activity, so it is read from the activity's shadow.
        val tipScreen = shadowOf(activity).nextStartedActivity
        assertEquals(ReportTipActivity::class.java.name, tipScreen.component!!.className)

        report.binding.callSecurity.performClick()
        // The number dialled is the organization's config phone, 555-0100.
        assertEquals("tel:555-0100", shadowOf(safety.app).nextStartedActivity.dataString)
    }

    // The user's tips are listed and one opens its chat; without tips the empty state shows.
    @Test
    fun myReportsListsTipsOrEmptyState() {
        setOrganization()
        val (_, parent) = openSafety()
        // The outer until calls tab(1) on each poll and returns only once the empty group is
        // VISIBLE, since no tips exist yet.
        assertEquals(View.VISIBLE, until { parent.tab<ReportsFragment>(1).binding.noActivityFoundGroup.visibility.takeIf { it == View.VISIBLE } })

        val userId = ZensaRixSDK.getInstance().user.id
        // The event is put straight into the server's store with this session's user id; a new
        // Safety screen is then opened so its reports tab loads it.
        val id = safety.server.nextId()
        safety.server.events[id] = JsonParser.parseString(
            """{"eventId":$id,"userId":$userId,"description":"Broken lock","eventTypeId":13,"dateCreated":1}""").asJsonObject
        val (_, again) = openSafety()
        val reports = again.tab<ReportsFragment>(1)
        val row = until { reports.binding.recyclerView.findViewHolderForAdapterPosition(0) }
        // The row shows the event's description text from the server.
        assertEquals("Broken lock", row.itemView.findViewById<android.widget.TextView>(R.id.description).text.toString())
        row.itemView.performClick()
        // The chat is started on the app context, so it is read from the app's shadow.
        assertEquals(ChatActivity::class.java.name, shadowOf(safety.app).nextStartedActivity.component!!.className)
    }
}
