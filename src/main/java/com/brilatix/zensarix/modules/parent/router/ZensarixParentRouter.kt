/*
 * Turns the presenter's navigation requests into Android actions on the injected parent fragment.
 * It can launch the user-registration activity through a launcher the caller supplies, close the
 * host activity, or push the incident-report screen for an organization.
 */
package com.brilatix.zensarix.modules.parent.router

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import com.dorralio.livesafesdk.login.RegisterUserActivity
import javax.inject.Inject

class ZensarixParentRouter @Inject constructor(
    private val fragment: ZensarixParentFragment
) : ZensarixParentContract.Router {
    override fun navigateToRegisterUserActivity(activityLauncher: ActivityResultLauncher<Intent>) {
        activityLauncher.launch(RegisterUserActivity.createIntent(fragment.activity))
    }

    override fun finish() {
        // When the fragment has no activity, the call is skipped and nothing closes.
        fragment.activity?.finish()
    }

    override fun navigateToReportIncidentClick(organization: Organization) {
        // Added to the back stack, so Back returns to the tabbed parent screen.
        fragment.navigateToFragment(ReportIncidentFragment.newInstance(organization), addToBackStack = true)
    }
}
