/*
 * Checks that a sign-in through the real screens sends Firebase's current push token to the user's
 * account. Before the app starts, Firebase's token store is reset and a token record for this app
 * is written into its preferences. Firebase is then restarted so it reads that record. The user
 * goes from e-mail through the default sign-in method to the password screen. Once the home screen
 * shows, the account fetched from the stub server must carry the token.
 */
package com.brilatix.signin

import android.view.View
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.sso.view.SsoSignInFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonParser
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The push token that Firebase holds is registered with the user's account on sign-in. */
@RunWith(AppTestRunner::class)
class PushTokenTest : AppServerTestBase() {

    /** A device whose Firebase already holds a fresh push token, in Firebase's own token store. */
    private fun deviceHoldsPushToken(token: String) {
        val app = RuntimeEnvironment.getApplication()
        // Clears the static `store` field through reflection, so the next Firebase start builds a
        // new store from the preferences written here.
        FirebaseMessaging::class.java.getDeclaredField("store").apply { isAccessible = true }.set(null, null)
        File(app.noBackupFilesDir, "com.google.android.gms.appid-no-backup").createNewFile()
        // The record carries the app's current version code and the current time, so the token
        // reads as fresh and is not requested again.
        val appVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString(
            "|T|1234567890|*",
            """{"token":"$token","appVersion":"$appVersion","timestamp":${System.currentTimeMillis()}}"""
        ).commit()
        // Firebase starts again, as at the app's start, with a token store made for this application
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
    }

    @Test
    fun signInRegistersThePushToken() {
        deviceHoldsPushToken("fcm-token-1")
        val activity = launchMain()
        val email = until { activity.shown as? EmailFragment }
        until { email.view }
        email.binding.emailInput.setText("ada@harbor.example")
        email.binding.next.performClick()
        // The SSO screen lists sign-in methods. The default method leads to the password screen.
        until { (activity.shown as? SsoSignInFragment)?.binding?.content?.findViewById<View>(R.id.default_method_of_auth) }
            .performClick()
        val password = until { activity.shown as? PasswordFragment }
        until { password.view }
        password.binding.passwordInput.setText("lovelace1")
        password.binding.next.performClick()
        val main = until { activity.shown as? MainFragment }
        // The home fragment inside the main screen shows sign-in finished, so token registration
        // has had its chance to run.
        until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }

        // The account is read back from the stub server, so the check is on what the server stored
        // and not on app state.
        val me = component.okHttpClient().newCall(Request.Builder().url("${server.url}/api/users/me").build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        assertEquals("fcm-token-1", me.get("deviceToken").asString)
        assertEquals("a1b2c3d4e5f60718", me.get("deviceId").asString)
    }
}
