/*
 * Turns the code-entry screen's outcomes into fragment switches, each started from the injected
 * EnterCodeFragment: reset password, sign-in with the e-mail, or the splash screen.
 */
package com.brilatix.modules.signup.entercode.router

import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.splash.view.SplashFragment
import javax.inject.Inject

class EnterCodeRouter @Inject constructor(private val fragment: EnterCodeFragment) : EnterCodeContract.Router {

    override fun openResetPassword(email: String, code: Int) {
        // Only this route asks for the back stack, so Back from reset password returns to code
        // entry; the other two use navigateToFragment's default.
        fragment.navigateToFragment(ResetPasswordFragment.newInstance(email, code), addToBackStack = true)
    }

    override fun openSignIn(email: String) {
        fragment.navigateToFragment(EmailFragment.newInstance(email))
    }

    override fun openHome() {
        fragment.navigateToFragment(SplashFragment.newInstance())
    }
}
