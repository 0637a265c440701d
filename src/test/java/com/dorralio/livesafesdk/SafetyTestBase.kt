package com.dorralio.livesafesdk

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.dorralio.analytics.GaAnalyticsWrapper
import com.dorralio.livesafesdk.auth.ZensaRixAuth
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.stubs.safetyserver.SafetyServer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Each test gets the SDK's REST stand-in on 127.0.0.1 (org 42 "Org" with tip types 13, 14, 19),
 * the SDK pointed at it through its base-URL setting, and fresh SDK singletons.
 */
abstract class SafetyTestBase {
    lateinit var server: SafetyServer
    lateinit var app: Application

    @Before
    fun startServer() {
        listOf("com.dorralio.livesafesdk.tip.TipTable", "com.dorralio.livesafesdk.base.TipTypeTable",
            "com.dorralio.livesafesdk.chat.ChatTable", "com.dorralio.livesafesdk.tip.MediaTable",
            "com.dorralio.locationtracker.LocationTracker").forEach { name ->
            Class.forName(name).getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        ZensaRixSDK.setInstance(null)
        // The toggle client is made once per process, for the server of its time.
        com.dorralio.livesafesdk.featuretoggle.FeatureToggle.clearFromStorageAndMemory()
        com.dorralio.livesafesdk.featuretoggle.FeatureToggle::class.java.getDeclaredField("featureToggleService")
            .apply { isAccessible = true }.set(com.dorralio.livesafesdk.featuretoggle.FeatureToggle, null)
        GaAnalyticsWrapper.testOverride = false
        server = SafetyServer().start()
        server.addOrganization(42, "Org", 7, "Cartel")
        server.addOrganization(43, "Other org", 7, "Cartel")
        server.addEventType(13, "Suspicious activity", hintText = "What did you see?")
        server.addEventType(14, "Call security")
        server.addEventType(19, "Emergency")
        app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ZensaRixAuth.PK_BASE_URL, server.url).commit()
    }

    @After
    fun stopServer() = server.stop()

    /** As the app's Safety tab does: create the SDK with the vendor keys, then start the session. */
    fun startSession(key: String = "vendor-key"): ZensaRixSDK {
        val sdk = ZensaRixSDK.create(app, ZensaRixAuth(key, "vendor-secret"))
        var started = false
        var error: Throwable? = null
        sdk.startSession({ started = true }, { error = it }, null)
        await { started || error != null }
        assertNull(error)
        await { server.requests("GET", "eventtypes").isNotEmpty() && com.dorralio.livesafesdk.base.TipTypeTable.init(app).get(19) != null }
        return sdk
    }

    /** Runs the main looper until the condition holds (background Rx threads post to it). */
    fun await(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs an IntentService the SDK started (Robolectric only records startService). */
    fun runStartedService(): Intent {
        val intent = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(intent.component!!.className) as Class<android.app.IntentService>
        val service = Robolectric.buildIntentService(serviceClass, intent).create().get()
        val onHandle = android.app.IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
        onHandle.isAccessible = true
        // As on a device, the intent is handled on the service's own thread, while the main thread runs.
        val worker = Thread { onHandle.invoke(service, intent) }.apply { start() }
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            worker.join(10)
        }
        return intent
    }
}
