/*
 * Each test starts a local MQTT broker and the access cloud server bound to its URI, and registers
 * an event handler on the shared core instance. Teardown runs in reverse order: handler, service,
 * cloud, broker. The manager under test gets a repository in which only deviceSetup answers, with
 * setup id 7 and code "SETUP-42". The happy path waits on main-looper progress for the service
 * start, the MQTT connection, the cards and the unlock result, reading the events the handler
 * collected by name.
 */
package com.norvevik.mobileaccesscore

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.data.macmanager.manager.OpenpathManager
import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceSetupEntity
import com.brilatix.mobileaccess.entities.mobileaccess.InvitationCodesEntity
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.norvevik.stubs.AccessCloud
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The service and its MQTT client through the app's OpenpathManager: the phone is provisioned with the app
 * server's setup code, the SDK's foreground service gets MQTT credentials from the cloud stand-in
 * and connects to the local mosquitto broker, receives an ACU config and a token, shows the door
 * as a card, an unlock goes through the cloud and back, and the app's foreground starts the scan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenpathCoreTest {
    private lateinit var broker: Mosquitto
    private lateinit var cloud: AccessCloud
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every event the core sent, in arrival order; lastEvent returns the data of the latest one
     * with a given name.
     */
    private val events = mutableListOf<Pair<String, JSONObject>>()
    private val view = RecordingParentView()
    private val logger = RecordingLogger()

    private val repository = object : MobileAccessRepository {
        // Only deviceSetup answers. The other calls return Rx sources that never complete, so the
        // flow cannot finish through them.
        override fun deviceSetup(): Single<DeviceSetupEntity> = Single.just(DeviceSetupEntity(7, "SETUP-42"))
        override fun getCardStatus(buildingUuid: String): Single<CardStatusResponseEntity> = Single.never()
        override fun requestMobileAccess(buildingUuid: String): Completable = Completable.never()
        override fun getInvitationCodes(buildingUuid: String): Single<InvitationCodesEntity> = Single.never()
        override fun getUserInvitations(buildingUuid: String): Single<InvitationCodesEntity> = Single.never()
        override fun markDeviceAsSetup(request: DeviceAsSetupRequestEntity, buildingUuid: String): Completable = Completable.never()
    }

    private val handler = object : OpenpathMobileAccessCore.OpenpathEventHandler {
        override fun onEvent(name: String, data: JSONObject) { events += name to data }
        override fun onBluetoothError(code: Int, message: String) {}
    }

    @Before
    fun start() {
        BluetoothAdapter.getDefaultAdapter().enable()
        broker = Mosquitto()
        cloud = AccessCloud(broker.uri).start()
        // The handler stays registered on the shared instance until stop() removes it, so each
        // test sees only its own events.
        OpenpathMobileAccessCore.getInstance().addEventHandler(handler)
    }

    @After
    fun stop() {
        OpenpathMobileAccessCore.getInstance().removeEventHandler(handler)
        // The service is destroyed before the cloud and broker stop, so it is not left connected
        // to servers that are gone.
        OpenpathForegroundService.instance?.onDestroy()
        cloud.stop()
        broker.stop()
    }

    private fun manager() = OpenpathManager(
        repository, NoSupport,
        app.getSharedPreferences("app", Context.MODE_PRIVATE).apply {
            // commit() writes synchronously, so the cloud URL is stored before the manager reads
            // it.
            edit().putString(OpenpathManager.OPENPATH_API_URL, cloud.baseUrl).commit()
        },
        logger, app
    )

    private fun lastEvent(name: String) = events.lastOrNull { it.first == name }?.second

    @Test
    fun provisionedPhoneGetsItsDoorsOverMqttAndUnlocksThroughTheCloud() {
        // Registers the code that deviceSetup returns with the cloud under "42", the key the
        // config and token pushes below use.
        cloud.addSetupCode("SETUP-42", "42")
        manager().sdkFlow(view, mutableListOf(CardEntity("", "", CardState.GENERATING)))

        // The flow only asks the system to start the service, and Robolectric does not run it, so
        // the test builds the service from the recorded intent and runs onCreate and
        // onStartCommand itself.
        awaitMain("the service start") { shadowOf(app).peekNextStartedService() != null }
        val service = Robolectric.buildService(OpenpathForegroundService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()
        awaitMain("the mqtt connection") { lastEvent("mqttConnectionStatus")?.optBoolean("connected") == true }

        val readers = JSONArray()
            .put(JSONObject().put("id", 7).put("mac", "00:11:22:33:44:55").put("name", "Front door"))
            .put(JSONObject().put("id", 8).put("mac", "00:11:22:33:44:66").put("name", "Roof"))
        // ACU 3 carries readers 7 and 8, and the token is pushed for the same ACU name "acu-3".
        cloud.pushAcuConfig("42", JSONObject().put("id", 3).put("acuOpal", "acu-3").put("readers", readers))
        cloud.pushToken("42", 1, "acu-3")
        awaitMain("the door card") { view.shown.lastOrNull()?.first == "cards" }
        // Both readers are expected as READY cards; sorting by id keeps the check independent of
        // the order they arrive in.
        assertEquals(listOf(CardEntity("7", "Front door", CardState.READY), CardEntity("8", "Roof", CardState.READY)),
            view.shown.last().second.sortedBy { it.id })

        // Expects the unlock of reader 7 to come back from the cloud with status 200 and leave
        // nothing pending in the service.
        OpenpathMobileAccessCore.getInstance().unlock(7)
        awaitMain("the unlock result") { lastEvent("unlockResult") != null }
        val result = lastEvent("unlockResult")!!
        assertEquals("cloud", result.getString("source"))
        assertEquals(200, result.getInt("status"))
        assertEquals(7, result.getInt("readerId"))
        assertTrue(service.pendingRequests.isEmpty())

        // Switching the app to the foreground must report foreground status and start the scanner.
        OpenpathMobileAccessCore.getInstance().switchToForeground()
        awaitMain("the foreground status") { lastEvent("foregroundStatus")?.optBoolean("foreground") == true }
        assertTrue(service.scanner.scanning)
    }

    @Test
    fun unknownSetupCodeShowsTheSupportDialog() {
        // No setup code was added to the cloud, so provisioning fails. The view must show the
        // support dialog and re-enable activation, the log's last entry must be a failure, and no
        // service may be started.
        manager().sdkFlow(view, mutableListOf(CardEntity("", "", CardState.GENERATING)))
        awaitMain("the setup error") { view.supportDialogShown }
        assertEquals(true, view.activateEnabled)
        assertEquals(false, logger.entries.last().isSuccess)
        assertTrue(shadowOf(app).peekNextStartedService() == null)
    }
}
