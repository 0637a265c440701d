package com.dorralio.nxtenterprise

import android.content.Context
import android.os.Looper
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.securestorage.DefaultSecureStorage
import com.dorralio.nxtenterprise.securestorage.TypedStorage
import com.dorralio.nxtenterprise.securestorage.removeFromList
import com.dorralio.nxtenterprise.test.TestLsActivity
import com.dorralio.nxtenterprise.utils.LsActivityWrapper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The library as the Application starts it (AppSession.init in HqoApplication.onCreate). */
@RunWith(RobolectricTestRunner::class)
class EnterpriseStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // The session holds the dependencies, the eight routes and the lifecycle tracker.
    @Test
    fun applicationStartsTheSession() {
        assertSame(app, AppSession.appDependencies.application)
        assertEquals(8, RouteManager.REGISTERED_ROUTES.size)
        assertFalse(AppSession.appDependencies.lifecycleManager.isClientAppOpen())
        Robolectric.buildActivity(TestLsActivity::class.java).setup()
        assertTrue(AppSession.appDependencies.lifecycleManager.isClientAppOpen())

        // A second init replaces the routes instead of adding them again.
        AppSession.init(app)
        assertEquals(8, RouteManager.REGISTERED_ROUTES.size)
    }

    // Every wrapper gets the one navigation bus of the @Singleton parent component.
    @Test
    fun wrappersShareTheNavigationBus() {
        val first = LsActivityWrapper.InjectionReceiver().navigationBus
        val second = LsActivityWrapper.InjectionReceiver().navigationBus
        assertSame(first, second)
    }

    // Typed storage over the plain prefs storage; removeFromList rewrites the list.
    @Test
    fun typedStorageSavesAndRemovesFromList() = runBlocking {
        val storage = TypedStorage.create<List<String>>(AppSession.appDependencies.moshiAdapter, AppSession.appDependencies.storage)
        storage.save("names", listOf("a", "b"))
        storage.removeFromList("names", "a")
        assertEquals(listOf("b"), storage.retrieve("names"))
        assertEquals(
            "[\"b\"]",
            app.getSharedPreferences("LS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("names", null)
        )
    }

    // Values are stored encrypted and read back, also by the prefs a later start builds.
    @Test
    fun secureStorageEncrypts() {
        DefaultSecureStorage.saveString("k", "secret")
        shadowOf(Looper.getMainLooper()).idle()
        val read = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { DefaultSecureStorage.retrieveString("k") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("secret", runBlocking { read.await() })
        val raw = app.getSharedPreferences(DefaultSecureStorage.SECURE_SHARED_PREFS, Context.MODE_PRIVATE).all
        assertTrue(raw.isNotEmpty())
        assertFalse(raw.values.contains("secret"))
        assertEquals("secret", DefaultSecureStorage.initializePrefs(app).retrieveString("k"))
    }
}
