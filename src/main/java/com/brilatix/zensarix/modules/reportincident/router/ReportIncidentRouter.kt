/*
 * Turns the presenter's navigation requests into actions on the hosting fragment: closing its
 * activity, or opening ReportTipActivity for a chosen tip type.
 */
package com.brilatix.zensarix.modules.reportincident.router

import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import com.dorralio.livesafesdk.tip.ReportTipActivity
import com.dorralio.livesafesdk.tip.TipType
import javax.inject.Inject

class ReportIncidentRouter @Inject constructor(private val fragment: ReportIncidentFragment) : ReportIncidentContract.Router {

    override fun finish() {
        // Does nothing when the fragment is detached and has no activity.
        fragment.activity?.finish()
    }

    override fun navigateToSubmitTip(tipType: TipType) {
        fragment.startActivity(ReportTipActivity.createIntent(fragment.context, tipType))
    }

}
