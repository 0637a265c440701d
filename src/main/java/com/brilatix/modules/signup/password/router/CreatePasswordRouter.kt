/*
 * Sends the registered user from the password step to the verify-account step.
 */
package com.brilatix.modules.signup.password.router

import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import javax.inject.Inject

class CreatePasswordRouter @Inject constructor(private val fragment: CreatePasswordFragment) : CreatePasswordContract.Router {

    /** The account is registered: step 4 of 5 asks the user to verify it. */
    override fun openVerifyAccount(email: String) {
        // The building comes from the fragment's arguments, so it is null when the e-mail argument
        // is missing; the step is marked as not from SSO.
        fragment.navigateToFragment(
            VerifyAccountFragment.newInstance(email, fragment.signUpEntity?.buildingUuid, false, 4, 5),
            addToBackStack = true
        )
    }
}
