/*
 * Ends the emergency options flow by closing the activity that hosts the injected fragment.
 */
package com.brilatix.zensarix.modules.emergencyoptions.router

import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import javax.inject.Inject

internal class EmergencyOptionsRouter @Inject constructor(val fragment: EmergencyOptionsFragment): EmergencyOptionsContract.Router {

    override fun finish() {
        // Does nothing when the fragment is not attached.
        fragment.activity?.finish()

    }
}
