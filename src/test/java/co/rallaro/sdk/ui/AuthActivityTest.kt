/*
 * Drives the SDK's sign-in activity against a local cloud server that is started for each test.
 * Each test seeds one user and stores the server's URL as the SDK's base URL before any activity
 * is launched. The tests move through screens by clicking views and polling until the fragment in
 * the content view changes. Two tests cover a full sign-in and an address the server does not
 * know. The third starts from a token to check the background-location wording and permission
 * request.
 */
package co.rallaro.sdk.ui

import android.Manifest
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.R
import co.rallaro.sdk.waitFor
import co.rallaro.sdk.ui.fragments.BluetoothFragment
import co.rallaro.sdk.ui.fragments.ConfirmationFragment
import co.rallaro.sdk.ui.fragments.LocationFragment
import co.rallaro.sdk.ui.fragments.VerifyFragment
import co.rallaro.stubs.ProxyCloudServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The SDK's sign-in (RX-AUTH-*) through its own activity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    private val email = "ada@harbor.example"
    private lateinit var server: ProxyCloudServer

    @Before
    fun setUp() {
        server = ProxyCloudServer().start()
        server.addUser(ProxyCloudServer.User(email, 0xFF336699.toInt(), emptyList()))
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the URL is stored before the activity starts and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ProxySDK.PK_BASE_URL, server.url).commit()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() takes the activity through create, start and resume, so its first screen is attached
     * when the call returns.
     */
    private fun launch(email: String) = Robolectric.buildActivity(AuthActivity::class.java,
        AuthActivity.createIntent(RuntimeEnvironment.getApplication(), email, "Harbor", R.drawable.ic_person_black_24dp)).setup().get()


    /**
     * The current screen is the fragment in the activity's content view; the waits poll it to
     * follow navigation.
     */
    private fun Activity.screen(): Fragment? =
        (this as AuthActivity).supportFragmentManager.findFragmentById(android.R.id.content)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun signsInWithTheMailedCodeGrantsPermissionsAndConfirms() {
        val activity = launch(email)
        assertTrue(activity.text(R.id.description).contains("Harbor"))

        activity.findViewById<TextView>(R.id.sign_in).performClick()
        waitFor("verify screen") { activity.screen() is VerifyFragment }
        // This is the code the server mailed to this address for the first request.
        val code = server.outbox.getValue(email)
        val input = activity.findViewById<EditText>(R.id.input_code)
        assertTrue(activity.text(R.id.description).contains(email))

        // Shorter than 4: refused on the phone.
        input.setText("123")
        activity.findViewById<TextView>(R.id.done).performClick()
        assertEquals(activity.getString(R.string.auth_code_invalid), input.error.toString())

        // A wrong code: the cloud refuses, the screen stays.
        input.setText(((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        activity.findViewById<TextView>(R.id.done).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.auth_request_failure) }
        assertTrue(activity.screen() is VerifyFragment)

        // Resend mails a new code.
        activity.findViewById<TextView>(R.id.resend).performClick()
        waitFor("resent") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.auth_verify_resend_success) }
        // The outbox is read again after the resend. Sending the IME done action submits the code
        // the same way the done button does.
        input.setText(server.outbox.getValue(email))
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        waitFor("location screen") { activity.screen() is LocationFragment }
        // A token is already held by the time the location screen appears.
        assertNotNull(ProxySDK.getToken())
        assertTrue(ProxySDK.isSignedIn())

        // "Deny" goes on without asking; "allow" on Bluetooth asks for the permissions.
        activity.findViewById<TextView>(R.id.deny).performClick()
        waitFor("bluetooth screen") { activity.screen() is BluetoothFragment }
        activity.findViewById<TextView>(R.id.allow).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT))
        // An IntArray of zeros answers PERMISSION_GRANTED to every permission that was requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        waitFor("confirmation screen") { activity.screen() is ConfirmationFragment }

        // The user photo arrives asynchronously, so the test polls until the view's drawable is a
        // bitmap.
        waitFor("user photo") { activity.findViewById<ImageView>(R.id.user_picture).drawable is BitmapDrawable }
        assertTrue(activity.text(R.id.description).contains("Harbor"))
        activity.findViewById<TextView>(R.id.done).performClick()
        // Done finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anUnknownAddressGetsNoCodeAndStaysOnWelcome() {
        // The server has no user for this address.
        val activity = launch("nobody@harbor.example")
        activity.findViewById<TextView>(R.id.sign_in).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.auth_request_failure) }
        // After the refusal, sign-in is enabled again, no code is mailed and the result stays
        // cancelled.
        assertTrue(activity.findViewById<TextView>(R.id.sign_in).isEnabled)
        assertTrue(server.outbox.isEmpty())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun locationScreenExplainsBackgroundLocationWhenAsked() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java,
            AuthActivity.createIntent(RuntimeEnvironment.getApplication(), email, "Harbor", 0)
                .putExtra(AuthActivity.EXTRA_BG_LOCATION, true)).setup().get()
        // onToken skips the code screens and moves straight to the location step.
        activity.onToken(email, co.rallaro.sdk.api.Token("t", 0))
        waitFor("location screen") { activity.screen() is LocationFragment }
        // With the background extra set, the explanation mentions access all the time, and fine
        // location is the first permission requested.
        assertTrue(activity.text(R.id.more_description).contains("all the time"))
        activity.findViewById<TextView>(R.id.allow).performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }
}
