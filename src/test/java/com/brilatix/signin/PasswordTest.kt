/*
 * Covers the password flows against the stub server. In the first test, the user taps "forgot
 * password" and enters the e-mailed code, with a wrong code tried first. They then set a new
 * password that must pass every rule and the terms check. The test ends by signing in with that
 * password. In the second test, a signed-in user changes the password, and the server refuses a
 * reused one with its own message. Afterwards the old password must fail.
 */
package com.brilatix.signin

import android.view.View
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import com.brilatix.modules.updatepassword.view.UpdatePasswordResultDialogFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

@RunWith(AppTestRunner::class)
class PasswordTest : AppServerTestBase() {

    /**
     * "forgot password" e-mails a code; a wrong code is shown as
     * incorrect; the new password must pass every rule and the terms; the saved one signs in.
     */
    @Test
    fun forgottenPasswordIsResetWithTheEmailedCode() {
        val activity = launchMain()
        // The app starts on the e-mail screen. The password screen is then opened directly for the
        // stub user.
        until { activity.shown as? EmailFragment }
        activity.navigateToFragment(PasswordFragment.newInstance("ada@harbor.example"))
        val password = until { (activity.shown as? PasswordFragment)?.takeIf { it.view != null } }
        password.binding.forgotPassword.performClick()
        val enterCode = until { (activity.shown as? EnterCodeFragment)?.takeIf { it.view != null } }
        // The stub server records each reset code it sends, keyed by e-mail. Polling waits until
        // the code has been sent.
        val code = until { server.sentResetCodes["ada@harbor.example"] }
        // A wrong code is built so it always differs from the sent one: 1001 if the code is 1000,
        // otherwise 1000.
        enterCode.binding.codeView.setText(if (code == 1000) "1001" else "1000")
        // Any full code enables "next", even a wrong one. The error shows only after the server
        // rejects it.
        assertTrue(enterCode.binding.next.isEnabled)
        enterCode.binding.next.performClick()
        until { enterCode.binding.codeIncorrect.takeIf { it.visibility == View.VISIBLE } }
        enterCode.binding.codeView.setText(code.toString())
        enterCode.binding.next.performClick()

        val reset = until { (activity.shown as? ResetPasswordFragment)?.takeIf { it.view != null } }
        reset.binding.termsConditionsPrivacyPolicyCheckbox.isChecked = true
        // Terms are accepted first, so only the password rules decide whether "next" is enabled.
        // "Ab1!xyz" fails the character count.
        reset.binding.passwordInput.setText("Ab1!xyz")
        assertFalse(reset.binding.charactersCountVerify.isChecked)
        assertFalse(reset.binding.next.isEnabled)
        reset.binding.passwordInput.setText("Lovelace1!")
        assertTrue(reset.binding.next.isEnabled)
        reset.binding.next.performClick()
        val congrats = until { activity.shown as? CongratsFragment }
        // An empty description becomes null, so polling waits until the text is filled in.
        assertEquals("Your new password is saved.", until { congrats.binding.description.text.toString().ifEmpty { null } })
        congrats.binding.go.performClick()
        until { activity.shown as? EmailFragment }
        // Signing in with the new password shows the reset was saved on the server.
        signIn(password = "Lovelace1!")
    }

    /** The current password is checked, a password used before is refused with the server's message. */
    @Test
    fun signedInUserChangesThePassword() {
        signIn()
        val activity = launchMain()
        until { activity.shown as? MainFragment }
        val screen = UpdatePasswordFragment.getInstance()
        activity.navigateToFragment(screen, addToBackStack = true)
        until { screen.view }
        // The new password is the same as the current one, so the server refuses it and its
        // message is shown.
        screen.binding.currentPassword.setText("lovelace1")
        screen.binding.newPassword.setText("lovelace1")
        screen.binding.save.performClick()
        until { screen.binding.errorText.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("This password was used before", screen.binding.errorText.text.toString())
        screen.binding.newPassword.setText("Turing2\$")
        screen.binding.save.performClick()
        // The result dialog, found by its tag in the child fragment manager, shows that the change
        // was accepted.
        until { screen.childFragmentManager.findFragmentByTag(UpdatePasswordFragment.RESULT_DIALOG_TAG) as? UpdatePasswordResultDialogFragment }
        // The old password now gets 401 from the server. The failure comes back as an error value
        // in the emitted result, not as a thrown error.
        assertEquals(401, (component.authRepository().auth("ada@harbor.example", "lovelace1").test().finish().values()
            .last().error as HttpException).code())
    }
}
