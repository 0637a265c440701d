/*
 * Carries out the terms step's navigation from the injected PoliciesFragment: the congratulations
 * screen, a return to sign-in, or an external viewer for a link.
 */
package com.brilatix.modules.signup.policies.router

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import javax.inject.Inject

class PoliciesRouter @Inject constructor(private val fragment: PoliciesFragment) : PoliciesContract.Router {

    override fun goToFinishSignUpScreen() {
        fragment.navigateToFragment(CongratsFragment.newInstance(false))
    }

    override fun goToLogin(email: String?) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so sign-in
        // replaces the whole sign-up flow.
        fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragment.navigateToFragment(EmailFragment.newInstance(email))
    }

    override fun openUrl(url: String, title: String?) {
        // ACTION_VIEW lets the system pick an app for the URL; the title goes along as
        // EXTRA_TITLE.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title))
    }
}
