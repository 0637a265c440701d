/*
 * Creates an account with the app's own password. It skips the earlier sign-up screens by showing
 * CreatePasswordFragment directly with a prepared SignUpEntity. The test toggles the password's
 * visibility, submits it, checks that a token was stored and that the verify step follows, and
 * then reaches the terms.
 */
package com.brilatix.signin

import android.text.method.PasswordTransformationMethod
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Account creation with the app's own password: password step, verify step, terms. */
@RunWith(AppTestRunner::class)
class SignUpTest : AppServerTestBase() {

    @Test
    fun passwordIsShownOnDemandThenAccountIsRegisteredAndVerified() {
        val activity = launchMain()
        until { activity.shown as? EmailFragment }
        // The screen is built from the entity alone; the building "b-harbor" and the names come
        // from here, not from earlier steps.
        val password = CreatePasswordFragment.newInstance(SignUpEntity("new@harbor.example", "", "New", "User", "b-harbor"))
        activity.navigateToFragment(password, true)
        until { password.view }
        val toggle = password.binding.passwordToggleButton
        assertEquals("Show", toggle.text.toString())
        toggle.performClick()
        assertEquals("Hide", toggle.text.toString())
        // A null transformation method shows the password as plain text; toggling again restores
        // the masking.
        assertNull(password.binding.passwordInput.transformationMethod)
        toggle.performClick()
        assertTrue(password.binding.passwordInput.transformationMethod is PasswordTransformationMethod)

        password.binding.passwordInput.setText("Secret#123")
        password.binding.next.performClick()
        val verify = until { (activity.shown as? VerifyAccountFragment)?.takeIf { it.view != null } }
        // A stored token shows that the account was registered before the verify screen opened.
        assertFalse(component.tokenProvider().token.isNullOrEmpty())
        assertEquals("Step 4 of 5", verify.binding.stepInfo.text.toString())
        verify.binding.next.performClick()
        until { activity.shown as? PoliciesFragment }
    }
}
