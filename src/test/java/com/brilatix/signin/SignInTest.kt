/*
 * Drives the sign-in flows of a user without a session through Robolectric against the test server
 * from AppServerTestBase. enterEmail launches MainActivity and submits an address on the e-mail
 * screen. ssoScreen and reachesHome are the waits most tests share. Each test then sets text and
 * clicks views screen by screen. Between steps it waits with until, whose blocks answer null until
 * the next screen or view state is there. The tests end on the home tab, the guest dialog's path
 * or the identity provider's round trip.
 */
package com.brilatix.signin

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.email.view.GuestProcessDialog
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import com.brilatix.modules.sso.view.SsoSignInFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.brilatix.stubs.identityprovider.IdentityProviderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A user without a session, from the app's start through the sign-in screens to the home screen. */
@RunWith(AppTestRunner::class)
class SignInTest : AppServerTestBase() {

    /** The first sign-in screen that the splash opens, with [email] entered. */
    private fun enterEmail(email: String): MainActivity {
        val activity = launchMain()
        // The e-mail screen is not the first one shown, so this waits for it instead of casting at
        // once.
        val emailScreen = until { activity.shown as? EmailFragment }
        // The binding is read only after the view exists; before that the inputs are not inflated.
        until { emailScreen.view }
        emailScreen.binding.emailInput.setText(email)
        // The click does not wait for the next screen; each caller waits for the screen it
        // expects, or, as in emailWithoutDomainIsRefused, reads the current one straight away.
        emailScreen.binding.next.performClick()
        return activity
    }

    /**
     * The SSO screen is shown before its sign-in options are added to content, so childCount > 0
     * is also awaited; without it, findViewById and getChildAt(0) in callers could find nothing.
     */
    private fun MainActivity.ssoScreen() = until { (shown as? SsoSignInFragment)?.takeIf { it.binding.content.childCount > 0 } }

    /**
     * Passes once MainFragment is shown and its first child fragment is HomeFragment; a non-null
     * building is also checked against the last value that loadUserInfo emits.
     */
    private fun MainActivity.reachesHome(building: String? = null) {
        val main = until { shown as? MainFragment }
        until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        // A null building skips the check; with "b-pier" the user's defaultBuildingUuid must be
        // exactly that.
        building?.let { assertEquals(it, component.userInfoRepository().loadUserInfo().await().last().data?.defaultBuildingUuid) }
    }

    /** E-mail, the app's own sign-in, a wrong then the right password, home. */
    @Test
    fun userSignsInWithPasswordFromTheStart() {
        val activity = enterEmail("ada@harbor.example")
        // default_method_of_auth is the app's own password option among the SSO screen's choices.
        activity.ssoScreen().binding.content.findViewById<View>(R.id.default_method_of_auth).performClick()
        val password = until { activity.shown as? PasswordFragment }
        until { password.view }
        password.binding.passwordInput.setText("wrong")
        password.binding.next.performClick()
        // The error is read only once visible, as the server's refusal arrives after the click.
        until { password.binding.errorText.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Wrong e-mail or password.", password.binding.errorText.text.toString())
        // The same PasswordFragment is reused, because a refused password leaves it on screen.
        password.binding.passwordInput.setText("lovelace1")
        password.binding.next.performClick()
        activity.reachesHome()
    }

    /** The e-mail is checked before anything is asked of the server. */
    @Test
    fun emailWithoutDomainIsRefused() {
        val activity = enterEmail("ada@")
        // A plain cast without waiting: the malformed address is refused on the e-mail screen
        // itself, so no other screen replaces it.
        val emailScreen = activity.shown as EmailFragment
        assertEquals(View.VISIBLE, emailScreen.binding.emailError.visibility)
        assertEquals("Enter a valid e-mail address", emailScreen.binding.emailError.text.toString())
    }

    /**
     * A domain without buildings is offered the guest buildings; Proceed leads
     * to account creation in the guest building with the app's own password: names, password, verify, terms, "account
     * created"; then the code e-mailed to the new account (a new one on request; a wrong one refused) opens the home.
     */
    @Test
    fun unknownDomainProceedsAsGuest() {
        val activity = enterEmail("lin@nowhere.example")
        val email = activity.shown as EmailFragment
        // The guest dialog is a child of the e-mail screen and is found by its tag rather than
        // through shown.
        val dialog = until { email.childFragmentManager.findFragmentByTag(EmailFragment.GUEST_DIALOG_TAG) as? GuestProcessDialog }
        until { dialog.view }
        dialog.binding.proceed.performClick()
        val sso = activity.ssoScreen()
        // By the time the SSO screen has its options, Proceed has already removed the dialog.
        assertFalse(dialog.isAdded)
        val create = sso.binding.content.findViewById<TextView>(R.id.default_method_of_auth)
        // For a domain without buildings, the same view id carries the account-creation text
        // instead of the password sign-in.
        assertEquals("Create a SAMPLEAPP account", create.text.toString())
        create.performClick()
        val account = until { (activity.shown as? CreateAccountFragment)?.view }
        account.findViewById<EditText>(R.id.firstNameInput).setText("Lin")
        account.findViewById<EditText>(R.id.lastNameInput).setText("Guest")
        account.findViewById<View>(R.id.next).performClick()
        val password = until { (activity.shown as? CreatePasswordFragment)?.takeIf { it.view != null } }
        password.binding.passwordInput.setText("Secret#123")
        password.binding.next.performClick()
        // The verify step needs no input; its next button alone moves on.
        until { (activity.shown as? VerifyAccountFragment)?.takeIf { it.view != null } }.binding.next.performClick()
        val policies = until { (activity.shown as? PoliciesFragment)?.takeIf { it.view != null } }
        policies.binding.termsCheckbox.isChecked = true
        policies.binding.next.performClick()
        val congrats = until { activity.shown as? CongratsFragment }
        // ifEmpty turns a still-empty description into null, so until keeps waiting until the text
        // is filled.
        assertEquals("Your account was created.", until { congrats.binding.description.text.toString().ifEmpty { null } })
        val user = component.userInfoRepository().loadUserInfo().await().last().data!!
        // Pairing both fields checks the name and the terms flag in one assertion.
        assertEquals("Lin" to true, user.firstName to user.termsAccepted)
        congrats.binding.go.performClick()
        val enterCode = until { (activity.shown as? EnterCodeFragment)?.takeIf { it.view != null } }
        enterCode.binding.doNotGetCode.performClick()
        val sent = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message) }
        assertEquals("Check your e-mail for a new four-digit code.", sent.text.toString())
        // getValue throws if the server recorded no code for this address, which fails the test
        // there.
        val code = server.sentConfirmationCodes.getValue("lin@nowhere.example")
        // Picks a code that differs from the real one: for a code of 1000 it enters "1001", for
        // any other code, for example 4321, it enters "1000".
        enterCode.binding.codeView.setText(if (code == 1000) "1001" else "1000")
        enterCode.binding.next.performClick()
        // The refused code keeps the EnterCodeFragment, so the right code is typed into the same
        // screen.
        until { enterCode.binding.codeIncorrect.takeIf { it.visibility == View.VISIBLE } }
        enterCode.binding.codeView.setText(code.toString())
        enterCode.binding.next.performClick()
        activity.reachesHome("b-pier")
    }

    /** The identity provider's page, as the SSO screen launches it, lets the user through. */
    private fun MainActivity.signInAtIdentityProvider(sso: SsoSignInFragment) {
        (sso.binding.content.getChildAt(0) as TextView).performClick()
        // The SSO option started the provider for a result, which this takes from the shadow.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(IdentityProviderActivity::class.java.name, request.intent.component?.className)
        // setup() runs the provider activity through its lifecycle with the very intent the app
        // sent.
        val provider = Robolectric.buildActivity(IdentityProviderActivity::class.java, request.intent).setup().get()
        provider.signIn()
        val result = shadowOf(provider)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Hands the provider's result back to MainActivity as a return from that activity would;
        // this is the step that lets the SSO sign-in go on.
        shadowOf(this).receiveResult(request.intent, result.resultCode, result.resultIntent)
    }

    /** The domain's provider is offered beside the app's own sign-in; through it the user reaches home. */
    @Test
    fun companyUserSignsInThroughTheIdentityProvider() {
        val activity = enterEmail("alan@pier.example")
        val sso = activity.ssoScreen()
        // The order matters: signInAtIdentityProvider clicks child 0, which has to be the
        // provider's button.
        assertEquals(listOf("Sign in with Pier ID", "or", "Sign in with your SAMPLEAPP password"),
            (0 until sso.binding.content.childCount).map { (sso.binding.content.getChildAt(it) as TextView).text.toString() })
        assertEquals("Your company signs you in with Pier ID.", sso.binding.description.text.toString())
        activity.signInAtIdentityProvider(sso)
        activity.reachesHome()
        assertTrue(component.sharedPreferences().getBoolean("is_user_authorized_via_sso", false))
    }

    /** A new company user accepts the terms (needed to go on) and then opens the app. */
    @Test
    fun newCompanyUserAcceptsTheTerms() {
        val activity = enterEmail("grace@pier.example")
        activity.signInAtIdentityProvider(activity.ssoScreen())
        val policies = until { activity.shown as? PoliciesFragment }
        until { policies.view }
        // Next stays disabled until the terms box is checked.
        assertFalse(policies.binding.next.isEnabled)
        policies.binding.termsCheckbox.isChecked = true
        policies.binding.next.performClick()
        val congrats = until { activity.shown as? CongratsFragment }
        assertEquals("Your account was created.", until { congrats.binding.description.text.toString().ifEmpty { null } })
        congrats.binding.go.performClick()
        activity.reachesHome("b-pier")
        // Comparing with true also fails when termsAccepted is null.
        component.userInfoRepository().loadUserInfo().await().last().data!!.let { assertTrue(it.termsAccepted == true) }
    }
}

