/*
 * Routes the reports screen: finish closes the fragment's host activity, doing nothing when it has
 * none, and navigateToTipDetails starts ChatActivity with an intent built from the chosen tip.
 */
package com.brilatix.zensarix.modules.reports.router

import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.brilatix.zensarix.modules.reports.view.ReportsFragment
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.tip.Tip
import javax.inject.Inject

class ReportsRouter @Inject constructor(private val fragment: ReportsFragment) : ReportsContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun navigateToTipDetails(tip: Tip) {
        fragment.startActivity(ChatActivity.createIntent(fragment.context, tip))
    }
}
