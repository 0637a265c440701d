/*
 * Carries out the take-action screen's navigation: closing the host activity, or pushing the
 * emergency options screen onto the back stack.
 */
package com.brilatix.zensarix.modules.action.router

import com.brilatix.zensarix.modules.action.contract.TakeActionContract
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import javax.inject.Inject

class TakeActionRouter @Inject constructor(val fragment: TakeActionFragment) : TakeActionContract.Router {

    override fun finish() {
        // Does nothing when the fragment is no longer attached to an activity.
        fragment.activity?.finish()
    }

    override fun navigateToEmergencyOptionsFragment() {
        fragment.navigateToFragment(EmergencyOptionsFragment.newInstance(), addToBackStack = true)
    }
}
