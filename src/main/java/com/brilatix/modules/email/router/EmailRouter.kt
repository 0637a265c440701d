/*
 * Opens the SSO sign-in screen from the e-mail step and adds it to the back stack. It passes the
 * e-mail, whether an account must be created, and the buildings open to guests.
 */
package com.brilatix.modules.email.router

import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.sso.router.SsoRouter
import com.brilatix.modules.sso.view.SsoSignInFragment
import javax.inject.Inject

class EmailRouter @Inject constructor(private val fragment: EmailFragment) : EmailContract.Router {

    override fun openSignIn(email: String, needCreateAccount: Boolean, guestBuildings: List<String>) {
        fragment.navigateToFragment(SsoSignInFragment.newInstance(email, needCreateAccount).apply {
            // The guest buildings go into the new fragment's own arguments under the SSO router's
            // key, copied to an ArrayList as the bundle requires. If newInstance left no arguments
            // bundle, the safe call skips this and the list never reaches the screen.
            arguments?.putStringArrayList(SsoRouter.GUEST_BUILDINGS_KEY, ArrayList(guestBuildings))
        }, addToBackStack = true)
    }
}
