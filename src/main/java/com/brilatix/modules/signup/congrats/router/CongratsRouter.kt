/*
 * Ends the sign-up or reset flow. Each route empties the parent back stack, then shows either the
 * splash or the e-mail sign-in screen over the fragment.
 */
package com.brilatix.modules.signup.congrats.router

import androidx.fragment.app.FragmentManager
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.splash.view.SplashFragment
import javax.inject.Inject

class CongratsRouter @Inject constructor(private val fragment: CongratsFragment) : CongratsContract.Router {

    override fun openSplash() {
        // Popping every entry with POP_BACK_STACK_INCLUSIVE means back from the next screen cannot
        // return into the flow's steps.
        fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragment.navigateToFragment(SplashFragment.newInstance())
    }

    override fun openSignIn() {
        fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragment.navigateToFragment(EmailFragment.newInstance(fragment.sharedPreferences.getString("signin_email", null)))
    }
}
