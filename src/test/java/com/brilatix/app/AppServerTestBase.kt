package com.brilatix.app

import android.os.Looper
import android.provider.Settings

import com.brilatix.app.di.AppComponent
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.brilatix.stubserver.AppServer
import com.google.firebase.FirebaseApp
import io.branch.referral.Branch
import io.branch.referral.resetBranch
import io.branch.stubs.BranchApiServer

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import javax.net.ssl.HttpsURLConnection

import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in server and points the app at it through its own "selected_farm" preference;
 * the app's objects come from the component as HqoApplication builds it.
 */
abstract class AppServerTestBase {
    lateinit var server: AppServer
    lateinit var component: AppComponent

    @Before
    fun startServer() {
        server = AppServer.startSeeded()
        val app = RuntimeEnvironment.getApplication()
        // A device has an id; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // Firebase's start, which the manifest's FirebaseInitProvider runs on a device but Robolectric does not (it
        // installs no providers): from the app's own options, for this test's application (Firebase keeps its apps in
        // statics, which would hold an earlier test's).
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        component = (app as HqoApplication).component
        selectFarm(server.url)
        // Branch's server, which the session that the main shell starts reaches on a device: the stand-in.
        Branch.setAPIUrl(branchServer.url)
        // The JVM's default, shared by Robolectric's sandboxes, each of which (one per graphics mode) has its own server.
        HttpsURLConnection.setDefaultSSLSocketFactory(branchServer.sslContext.socketFactory)
    }

    @After
    fun stopServer() {
        resetBranch()
        server.stop()
        component.database().close()
    }

    companion object {
        /** Branch's API stand-in, one for the run's sandbox (its certificate is made once), which Branch's client trusts. */
        val branchServer: BranchApiServer by lazy { BranchApiServer().start() }
    }

    fun selectFarm(url: String) {
        component.sharedPreferences().edit()
            .putString("selected_farm", """{"url":"$url","description":"local"}""").commit()
    }

    fun signIn(email: String = "ada@harbor.example", password: String = "lovelace1") {
        component.authRepository().auth(email, password).await()
        component.userInfoRepository().loadUserInfo().await()
    }

    /** The home as a signed-in user's start opens it: the splash, then the main shell's first tab. */
    fun openHomeFromStart(): Pair<MainActivity, HomeFragment> {
        signIn()
        val activity = launchMain()
        val main = until { activity.shown as? MainFragment }
        return activity to until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
    }

    /** Results are delivered on the main thread, so it is run until the stream ends. */
    fun <T> TestObserver<T>.finish(): TestObserver<T> = apply {
        val end = System.currentTimeMillis() + 10_000
        while (!awaitTerminalEvent(10, java.util.concurrent.TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
        }
    }

    /** Runs the main thread until [value] gives something. */
    fun <T> eventually(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun <T> Observable<T>.await(): List<T> = test().finish().assertNoErrors().values()

    fun <T> Single<T>.await(): T = test().finish().assertNoErrors().values().single()

    fun Completable.await() {
        test().finish().assertNoErrors()
    }

    fun <T> Single<T>.awaitError(): Throwable = test().finish().errors().single()
}
