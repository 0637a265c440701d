/*
 * Runs the mobile-access module end to end for a signed-in user under Robolectric, with the test
 * server and the SDK classes' reader lists. device() readies Bluetooth, location and permissions
 * before each test, and readersGone() empties the reader lists afterwards. Tests reach the module
 * either through openModule, which writes preferences and calls MainRouter directly, or through
 * openFromHome, which waits for the app to store the building's integration and then hands the
 * home presenter a module click. The helpers activate, readyCard and tapCardOpened then step
 * through onboarding, the ready card and a door opening. Shared preferences carry state between
 * these steps and between two openings of the module.
 */
package com.brilatix.mobileaccess

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.location.LocationManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.view.HomeFragment
import com.evrivo.developmentkit.ArcBlue
import com.evrivo.developmentkit.StidReader
import com.google.gson.JsonObject
import com.ixtarex.stubs.StidServer
import com.norvevik.mobileaccesscore.Mosquitto
import com.norvevik.mobileaccesscore.OpenpathForegroundService
import com.norvevik.mobileaccesscore.OpenpathMobileAccessCore
import com.norvevik.stubs.AccessCloud
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import com.brilatix.app.AppServerTestBase
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import com.brilatix.mobileaccess.modules.card.adapter.CardListAdapter
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import com.brilatix.mobileaccess.modules.credentialaddeddilog.view.CredentialAddedDialog
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.invitationcode.view.InvitationCodeFragment
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import com.brilatix.mobileaccess.modules.requestaccess.presenter.RequestAccessPresenter
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment
import com.brilatix.mobileaccess.di.MobileAccessModule
import retrofit2.HttpException
import com.brilatix.modules.main.router.MainRouter
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.dallanex.kastlecontroller.DallanexController
import com.dallanex.kastlecontroller.DallanexReaderModel
import com.dallanex.kastlesdk.logging.KSLoggingUtil
import com.dallanex.kastlesdk.storage.preference.KSAppPreference
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil
import com.hid.origo.api.OrigoMobileKeys
import com.hid.origo.api.OrigoReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class MobileAccessTest : AppServerTestBase() {

    /**
     * A getter, so each use fetches the current application instead of holding one from
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // Bluetooth on, three permissions granted and location switched on form the baseline; a
        // test that needs a missing permission revokes it afterwards.
        BluetoothAdapter.getDefaultAdapter().enable()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACTIVITY_RECOGNITION
        )
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
    }

    @After
    fun readersGone() {
        // The reader lists are held on the classes, not on a test instance, so readers added by
        // one test would otherwise remain in the next.
        OrigoMobileKeys.readersInRange.clear()
        DallanexController.reset()
    }

    /** Signs in, sets the building's integration and opens the module as the main shell's router does. */
    private fun openModule(vararg prefs: Pair<String, Any>, dallanex: Boolean = false, beforeOpening: () -> Unit = {}): Fragment {
        // macImplementation is set to HID first, so a caller passing that key overrides it.
        // Booleans are stored as booleans and every other value as its toString, all committed
        // before launchMain.
        signIn()
        component.sharedPreferences().edit().apply {
            putString("macImplementation", "HID")
            prefs.forEach { (key, value) -> if (value is Boolean) putBoolean(key, value) else putString(key, value.toString()) }
        }.commit()
        val activity = launchMain()
        val main = until { activity.shown as? MainFragment }
        // beforeOpening runs once the main screen is up but before the module opens, for example
        // to point the app at an unreachable server.
        beforeOpening()
        if (dallanex) MainRouter(main).openDallanexMobileAccessModule() else MainRouter(main).openMobileAccessModule()
        // Returns the first shown fragment that is not the main shell and has its view, whichever
        // screen the router chose; callers cast it.
        return until { activity.shown?.takeIf { it !is MainFragment && it.view != null } }
    }

    /**
     * Signs in, starts the app (which loads the building's access integration: its [key] becomes [value]) and opens
     * the home's mobile-access module.
     */
    private fun openFromHome(key: String, value: String, vararg prefs: Pair<String, String>): Fragment {
        signIn()
        // No integration is written here: the wait below holds the tap back until the app itself
        // has stored key with the expected value.
        component.sharedPreferences().edit().apply { prefs.forEach { (k, v) -> putString(k, v) } }.commit()
        val activity = launchMain()
        val main = until { activity.shown as? MainFragment }
        val home = until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        until { component.sharedPreferences().getString(key, null)?.takeIf { it == value } }
        // A NATIVE TraitEntity built here goes straight to the presenter rather than through a
        // tapped list row.
        home.presenter.handleModuleClick(TraitEntity("m-doors", "Doors", "NATIVE", "mobile_access"))
        return until { activity.shown?.takeIf { it !is MainFragment && it.view != null } }
    }

    /** Goes through the onboarding's pages and activates the card; the texts are the app's own. */
    private fun activate(parent: MobileAccessParentFragment) {
        assertEquals("Mobile access", parent.binding.title.text.toString())
        val onboarding = parent.child<MobileAccessSwitchFragment>()
        assertEquals("Activate card", onboarding.binding.activateCard.text.toString())
        // Two taps on next reach the last page, where activateCard shows and next is hidden.
        onboarding.binding.next.performClick()
        onboarding.binding.next.performClick()
        until { onboarding.binding.activateCard.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, onboarding.binding.next.visibility)
        onboarding.binding.activateCard.performClick()
    }

    /** The one card the screen shows, ready; a tap on it opens a door. */
    private fun readyCard(parent: MobileAccessParentFragment): CardFragment =
        until { parent.child<CardFragment>().takeIf { it.requireArguments().getSerializable("state") == CardState.READY } }

    /**
     * Taps the first row and waits for the adapter's only item to reach DONE; single() throws if
     * the list holds more or fewer than one card.
     */
    private fun CardFragment.tapCardOpened() {
        binding.cardList.getChildAt(0).performClick()
        until { (binding.cardList.adapter as CardListAdapter).currentList.single()!!.takeIf { it.state == CardState.DONE } }
    }

    /**
     * Waits until child_container holds a fragment of type T; reified T lets the safe cast check
     * the runtime type.
     */
    private inline fun <reified T : Fragment> MobileAccessParentFragment.child(): T =
        until { childFragmentManager.findFragmentById(R.id.child_container) as? T }

    /**
     * RecyclerView adds rows as children only during layout, so an exact 1080x1920 pass comes
     * first. Only rows that fit that height are read, and each must have a cardNumber TextView.
     */
    private fun RecyclerView.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it).findViewById<android.widget.TextView>(R.id.cardNumber).text.toString() }
    }

    /** Onboarding, activation, the card, a door (HID). */
    @Test
    fun activatesThePhoneAndOpensADoor() {
        // Waits for "ble" as the stored macImplementation before the module is opened.
        val parent = openFromHome("macImplementation", "ble") as MobileAccessParentFragment
        activate(parent)

        // The server makes a credential, the SDK takes its code and the server marks the phone set up.
        val generating = parent.child<CardFragment>()
        // Right after activation the card screen is in GENERATING, before the endpoint setup
        // completes.
        assertTrue(generating.requireArguments().getSerializable("state") == CardState.GENERATING)
        // The preferences object is returned only as a non-null marker; the real condition is the
        // SDK's isEndpointSetupComplete.
        until { component.sharedPreferences().takeIf { OrigoMobileKeys.getInstance(app).isEndpointSetupComplete() } }

        // Opened again, the phone is set up and the card is active: the SDK syncs and the card shows, ready.
        val cards = readyCard(openFromHome("macImplementation", "ble") as MobileAccessParentFragment)
        val list = cards.binding.cardList
        // singleOrNull keeps the wait going until exactly one row shows; its number is the card
        // the reader is built to accept.
        val number = until { list.texts().singleOrNull() }

        val lobby = OrigoReader("Lobby", setOf(number))
        OrigoMobileKeys.readersInRange.add(lobby)
        list.getChildAt(0).performClick()
        // openings counts the reader's unlocks; the wait ends when it reaches exactly one.
        until { lobby.openings.takeIf { it == 1 } }
        val adapter = list.adapter as CardListAdapter
        assertEquals(CardState.DONE, adapter.currentList.single()!!.state)
        // Picks the last local log whose track data has "Reader status" true; its Bluetooth entry
        // must be true, as enabled in device().
        val event = until { component.localLoggerListener().logs.lastOrNull { it?.trackData?.get("Reader status") == "true" } }
        assertEquals(true, event!!.trackData!!["Bluetooth"])

        // Contact support sends the SDK's log by e-mail, through the mail apps.
        val mailApp = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.mail"
                name = "com.mail.Compose"
                nonLocalizedLabel = "Mail"
                applicationInfo = ApplicationInfo().apply { packageName = "com.mail" }
            }
        }
        // The mail app answers both mailto and plain-text SEND, which makes it count as a mail app
        // for the chooser.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), mailApp)
        cards.binding.contactUs.performClick()
        // No wait: the click itself is expected to have started the chooser.
        val mail = shadowOf(cards.requireActivity()).nextStartedActivity
        val sent = mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.mail.Compose", sent.component!!.className)
        // The single recipient is the support address from the module customizations; the body
        // must contain the SDK log's record of the Lobby opening.
        assertEquals(component.defaultModuleCustomizationsProvider().getSupportEmail, sent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("opened Lobby"))
    }

    /** With the server out of reach, the ACS flow shows the cards it saved last for the building, whatever another building saved. */
    @Test
    fun savedCardsWhenTheServerIsOutOfReach() {
        // Marks the SDK endpoint as already set up before its start-up, as if an earlier session
        // had finished activation.
        app.getSharedPreferences("origo_mobile_keys", Context.MODE_PRIVATE).edit().putBoolean("endpoint_setup", true).commit()
        OrigoMobileKeys.getInstance(app).applicationStartup()
        // Cards and ACS state are stored per building under "<building>_" keys. b-pier's PENDING,
        // empty entry must not reach b-harbor's screen. The farm switch runs in beforeOpening, so
        // the app starts on the real server and only afterwards points at the unreachable one.
        val parent = openModule(
            "ACSInitiatedFlow" to "ACS_INITIATED", "Building" to "b-harbor", "b-harbor_ACS_STATE" to "ACTIVE",
            "b-harbor_HID_CARDS" to """{"cardList":["1234"]}""",
            "b-pier_ACS_STATE" to "PENDING", "b-pier_HID_CARDS" to """{"cardList":[]}"""
        ) { selectFarm("http://127.0.0.1:1") } as MobileAccessParentFragment
        val cards = parent.child<CardFragment>()
        // The saved "1234" must show even though no server answers.
        assertEquals(listOf("1234"), until { cards.binding.cardList.texts().takeIf { it.isNotEmpty() } })
    }

    /** The request lockout counts whole hours: 24 h 59 min after a request is still inside it. */
    @Test
    fun requestLockoutCountsWholeHours() {
        val prefs = component.sharedPreferences()
        val presenter = RequestAccessPresenter(
            MobileAccessModule().provideMobileAccessRepository(component.retrofit()),
            component.defaultBuildingUuidProvider(), prefs, component.localizedStringsProvider(), app
        )
        // The two cases sit either side of the boundary. Elapsed time is taken in whole hours, so
        // 24 h 59 min counts as 24 and is still locked, while 25 h 1 s counts as 25 and has
        // expired.
        val hour = 60 * 60 * 1000L
        // start_time holds the request's epoch milliseconds in the preferences the presenter was
        // given.
        prefs.edit().putLong("start_time", System.currentTimeMillis() - 24 * hour - 59 * 60 * 1000L).commit()
        assertFalse(presenter.isDisableTimeExpired())
        prefs.edit().putLong("start_time", System.currentTimeMillis() - 25 * hour - 1000L).commit()
        assertTrue(presenter.isDisableTimeExpired())
    }

    /**
     * On a fresh phone the onboarding's activation opens the code sheet; an incomplete code and a typed
     * one that the issuer never sent are told not valid; the sent one brings the card.
     */
    @Test
    fun invitationCodeByHand() {
        // MANUAL_INITIATED makes activation open the invitation code sheet instead of generating a
        // card.
        val parent = openModule("ACSInitiatedFlow" to "MANUAL_INITIATED") as MobileAccessParentFragment
        activate(parent)
        val sheet = until { parent.childFragmentManager.findFragmentByTag("InvitationCodeFragment") as? InvitationCodeFragment }
        until { sheet.view }
        val error = sheet.binding.invitationCodeView.findViewById<android.widget.TextView>(R.id.invitationCodeError)
        // "Q7W2" is an incomplete code, and the long one has a full shape but was never issued;
        // both must bring up the same error text.
        for (typed in listOf("Q7W2", "zz99 yy88 xx77 ww66")) {
            sheet.binding.invitationCodeView.setInvitationCode(typed)
            sheet.binding.submitActionButton.performClick()
            assertEquals("This invitation code is not valid.", until { error.takeIf { it.visibility == View.VISIBLE } }.text.toString())
        }

        // The server issues a real code for this user and building, which the sheet then submits.
        val code = server.issueInvitation("ada@harbor.example", "b-harbor")
        sheet.binding.invitationCodeView.setInvitationCode(code)
        sheet.binding.submitActionButton.performClick()
        val added = until { sheet.childFragmentManager.findFragmentByTag("CredentialAddedDialog") as? CredentialAddedDialog }
        added.dismiss()
        val cards = until { parent.childFragmentManager.findFragmentById(R.id.child_container) as? CardFragment }
        assertEquals(CardState.READY, cards.requireArguments().getSerializable("state"))
    }

    /** Without an invitation the user asks for access, once a day. */
    @Test
    fun requestsAccessOncePerDay() {
        // ACS_INITIATED with showRequestAccessButton true makes the last onboarding page's button
        // open the request screen.
        val parent = openModule("ACSInitiatedFlow" to "ACS_INITIATED", "showRequestAccessButton" to true) as MobileAccessParentFragment
        val onboarding = parent.child<MobileAccessSwitchFragment>()
        // Jumps straight to the third page, index 2, instead of tapping next.
        onboarding.binding.viewPager.currentItem = 2
        until { onboarding.binding.activateCard.takeIf { it.visibility == View.VISIBLE } }
        onboarding.binding.activateCard.performClick()
        val request = parent.child<RequestAccessFragment>()
        until { request.binding.requestAccess.takeIf { it.visibility == View.VISIBLE } }
        request.binding.requestAccess.performClick()
        until { request.childFragmentManager.findFragmentByTag("ConfirmationBottomSheetDialog") }
        // Success is recorded by storing start_time, the moment the lockout counts from; before
        // that, getLong returns the default 0.
        until { component.sharedPreferences().getLong("start_time", 0L).takeIf { it > 0 } }
        assertFalse(request.binding.requestAccess.isEnabled)

        // The server, too, turns down a second request within the day.
        val repository = MobileAccessModule().provideMobileAccessRepository(component.retrofit())
        // The error must be HTTP 429, because the app already sent a request for b-harbor within
        // the day.
        val refused = repository.requestMobileAccess("b-harbor").test().finish().errors().single()
        assertEquals(429, (refused as HttpException).code())
        // Moving the server's clock 25 hours ahead puts the first request outside the day, so the
        // same call is expected to go through.
        server.clock = { System.currentTimeMillis() + 25 * 60 * 60 * 1000L }
        repository.requestMobileAccess("b-harbor").await()
    }

    /** DX-READERS, DX-REMOTE: the Dallanex screen (its building's integration) lists the reader in range and opens it, and a remote one. */
    @Test
    fun dallanexReaders() {
        // Reader 5 is in range and reader 9 is remote; their ids are the keys of sdk.openings
        // checked below.
        DallanexController.readersInRange.add(DallanexReaderModel(5, "Front door"))
        DallanexController.remoteReaders.add(DallanexReaderModel(9, "Garage"))
        // With Dallanex named as the building's integration, openFromHome waits for
        // macIntegrationName to match and the tap opens a DallanexCardFragment.
        server.setMobileAccess("b-harbor", JsonObject().apply { addProperty("integrationName", "Dallanex") })
        val screen = openFromHome("macIntegrationName", "Dallanex") as DallanexCardFragment
        assertEquals("Hold your phone near the reader", screen.binding.cardActionTitle.text.toString())
        val sdk = DallanexController.getInstance(app)
        until { screen.binding.remoteListText.takeIf { it.visibility == View.VISIBLE } }
        val remote = screen.binding.remoteCardList
        // Each list must show exactly its one reader: the remote list only Garage, the nearby list
        // only Front door.
        assertEquals(listOf("Garage"), until { remote.texts().takeIf { it.isNotEmpty() } })
        remote.getChildAt(0).performClick()
        assertEquals(1, until { sdk.openings[9] })

        val near = screen.binding.dallanexCardList
        assertEquals(listOf("Front door"), until { near.texts().takeIf { it.isNotEmpty() } })
        near.getChildAt(0).performClick()
        assertEquals(1, until { sdk.openings[5] })
    }

    /** Without activity recognition the Dallanex screen lists it, and its row opens the app's settings, where it is granted. */
    @Test
    fun dallanexMissingPermissionOpensAppSettings() {
        // Revokes the one permission device() granted that this screen checks, so exactly one
        // permission row is expected.
        shadowOf(app).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        server.setMobileAccess("b-harbor", JsonObject().apply { addProperty("integrationName", "Dallanex") })
        val screen = openFromHome("macIntegrationName", "Dallanex") as DallanexCardFragment
        val rows = until { screen.binding.permissionsView.takeIf { it.visibility == View.VISIBLE && it.adapter?.itemCount == 1 } }
        // Laid out by hand, as in texts(), so the row exists as a child before it is clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(0).performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen.requireActivity()).nextStartedActivity?.action)
    }

    /**
     * An Openpath building: its integration names the reader SDK's cloud, which knows the code the app's server makes;
     * the door the cloud sends shows as a card and a tap unlocks it through the cloud.
     */
    @Test
    fun openpathBuildingActivatesAndOpensADoor() {
        // A local broker and a cloud on top of it; finally stops both, and detaches the handler,
        // whatever the outcome.
        val broker = Mosquitto()
        val cloud = AccessCloud(broker.uri).start()
        val connected = mutableListOf<Boolean>()
        // Records each mqttConnectionStatus event that reports connected, so the test can wait for
        // the service's connection.
        val mqtt = object : OpenpathMobileAccessCore.OpenpathEventHandler {
            override fun onEvent(name: String, data: JSONObject) {
                if (name == "mqttConnectionStatus" && data.optBoolean("connected")) connected += true
            }

            override fun onBluetoothError(code: Int, message: String) = Unit
        }
        try {
            // Empties items on the core instance before the flow starts.
            OpenpathMobileAccessCore.getInstance().items = JSONArray()
            OpenpathMobileAccessCore.getInstance().addEventHandler(mqtt)
            // The cloud is handed to the app's server before the building's integration points the
            // app at cloud.baseUrl.
            server.accessCloud = cloud
            server.setMobileAccess("b-harbor", JsonObject().apply {
                addProperty("implementation", "OPENPATH")
                addProperty("openpathApiUrl", cloud.baseUrl)
            })
            val parent = openFromHome("macImplementation", "OPENPATH") as MobileAccessParentFragment
            activate(parent)
            // The app only asks for the foreground service. Robolectric records that request, and
            // the test then builds the service and starts it with the recorded intent.
            val start = until { shadowOf(app).nextStartedService }
            Robolectric.buildService(OpenpathForegroundService::class.java, start).create().startCommand(0, 1)
            until { connected.takeIf { it.isNotEmpty() } }
            // Reader 7, Front door: its id is the second value of the unlock triple checked last.
            val reader = JSONObject().put("id", 7).put("mac", "00:11:22:33:44:55").put("name", "Front door")
            // The phone subscribes once connected, and the broker drops what comes before: the config goes until it arrives.
            val received = OpenpathForegroundService.instance!!.telemetry.acuConfigMessages
            // Each try pushes again and compares acuConfigMessages with the count read before the
            // loop, so a push lost before subscription just leads to another.
            until {
                cloud.pushAcuConfig("u-ada", JSONObject().put("id", 3).put("acuOpal", "acu-3").put("readers", JSONArray().put(reader)))
                OpenpathForegroundService.instance!!.telemetry.acuConfigMessages.takeIf { it > received }
            }
            // Sent after the config has arrived, for the same acu-3 the config named.
            cloud.pushToken("u-ada", 1, "acu-3")
            val cards = readyCard(parent)
            assertEquals(listOf("Front door"), until { cards.binding.cardList.texts().takeIf { it.isNotEmpty() } })
            cards.tapCardOpened()
            // Exactly one unlock reached the cloud: u-ada, reader 7 and 200 as its third value.
            assertEquals(Triple("u-ada", 7, 200), cloud.unlocks.single())
        } finally {
            OpenpathMobileAccessCore.getInstance().removeEventHandler(mqtt)
            // onDestroy is called directly on the service instance, if one was built, before the
            // cloud and broker stop.
            OpenpathForegroundService.instance?.onDestroy()
            cloud.stop()
            broker.stop()
        }
    }

    /** A STID building: its integration names the STID API, the badge and the site's keys; the card comes down and opens a reader. */
    @Test
    fun stidBuildingActivatesAndOpensADoor() {
        // The key strings given here are the same ones the building's integration carries below.
        val stid = StidServer(keyAes = "aes-key", masterKey = "master-key").start()
        try {
            // addBadge returns the vcard that the reader below is built to accept.
            val vcard = stid.addBadge("badge-1", "desfire-1", "Ada")
            server.setMobileAccess("b-harbor", JsonObject().apply {
                addProperty("implementation", "STID")
                addProperty("stidApiUrl", stid.baseUrl)
                addProperty("stidHidKey", "badge-1")
                addProperty("stidBadgeDesfire", "desfire-1")
                addProperty("stidKeyAes", "aes-key")
                addProperty("stidMaster", "master-key")
            })
            activate(openFromHome("macImplementation", "STID") as MobileAccessParentFragment)
            // Waits for isStidOnboardingCompleted in preferences before the module is opened a
            // second time.
            until { component.sharedPreferences().takeIf { it.getBoolean("isStidOnboardingCompleted", false) } }

            // Opened again, the phone has its card; a tap presents it to the reader.
            val cards = readyCard(openFromHome("macImplementation", "STID") as MobileAccessParentFragment)
            val lobby = StidReader("Lobby", setOf(vcard))
            ArcBlue.readersInRange.add(lobby)
            until { cards.binding.cardList.texts().takeIf { it.isNotEmpty() } }
            cards.tapCardOpened()
            assertEquals(1, lobby.openings)
        } finally {
            // Empties the class's reader list and stops the server even when an assertion failed.
            ArcBlue.readersInRange.clear()
            stid.stop()
        }
    }

    /** DX-DIAG: with the Dallanex screen open, the SDK's report lists its readers, the screen's state and the user's settings. */
    @Test
    fun dallanexDiagnosticReport() {
        DallanexController.readersInRange.add(DallanexReaderModel(5, "Front door"))
        DallanexController.remoteReaders.add(DallanexReaderModel(9, "Garage"))
        // dallanex = true uses the router's Dallanex entry directly, with the integration set only
        // in preferences.
        val screen = openModule("macIntegrationName" to "Dallanex", dallanex = true) as DallanexCardFragment
        // The SDK's own preference files are committed after the screen opens and before any
        // report is asked for.
        app.getSharedPreferences(KSAppPreference.NAME, Context.MODE_PRIVATE).edit().putString("cardId", "c-1")
            .putInt("enterpriseModeOfOperation", 4).putInt("userModeOfOperation", 2).commit()
        app.getSharedPreferences(KSUserPreferenceUtil.NAME, Context.MODE_PRIVATE).edit()
            .putInt("workingDays", 0b0111110).putString("inTime", "9:30").putString("outTime", "17:05").commit()

        // Each check uses endsWith or contains, so only the parts of the report named here are
        // fixed.
        assertTrue(KSLoggingUtil.getDeviceInfoText().endsWith("Dallanex SDK Version:2.13"))
        assertTrue(KSLoggingUtil.getTokenStatus().endsWith("UserStatus:Valid"))
        val readers = KSLoggingUtil.getReaderSpecificInformation(screen.requireContext())
        // The whole report is passed as the failure message. Reader 9, the remote one, is listed
        // first and is the assigned one.
        assertTrue(readers, readers.contains("Readers Count:2, Assigned Reader Count:1, Readers Information:{(readerID-9, " +
            "description-Garage, companyId-null, isAssigned-true, readerModeOfOperation-Foreground, readerLocation-, " +
            "isSmartElevatorReader-false, readerModeOfOperationType-4), (readerID-5, description-Front door, "))
        assertTrue(readers, readers.contains("Readers Refresh Expired:true, Last Readers Refresh Time:"))
        assertTrue(KSLoggingUtil.getCurrentApplicationStatus(screen.requireContext()).contains("isHomeScreenInFront:true"))
        // No Android Keystore under Robolectric: the key check fails and its value is left out.
        assertTrue(KSLoggingUtil.getUserLocalMetaInfoText().contains("isPKOCKEYExists:, isPKOCKEYPendingInPushingToServer:false"))
        assertTrue(KSLoggingUtil.getUserPreferenceString().endsWith("Enterprise Mode Of Operation:Foreground, " +
            "User Mode Of Operation:Low Power Mode, SDK Mode Of Operation:Low Power Mode, Dallanex User Preference Offline Mode:false, " +
            "Working Days:[Monday, Tuesday, Wednesday, Thursday, Friday], Start Working Hours:9-30, End Working Hours:17-5"))
    }
}
