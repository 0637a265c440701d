/*
 * Opens the terms step from the verify step and keeps the verify screen on the back stack.
 */
package com.brilatix.modules.signup.verify.router

import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import javax.inject.Inject

class VerifyAccountRouter @Inject constructor(private val fragment: VerifyAccountFragment) : VerifyAccountContract.Router {

    override fun openNextStep(fromSso: Boolean) {
        fragment.navigateToFragment(
            PoliciesFragment.newInstance(fragment.email, fromSso, "", fragment.buildingUuid, null),
            addToBackStack = true
        )
    }
}
