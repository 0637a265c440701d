/*
 * Drives the reports screen. bindView keeps the view only if it implements ReportsContract.View,
 * onViewCreated asks the SDK for tips when a session is started, sending an empty list to
 * handleEmptyTips and others to setTipsList, and tapped tips go to the router.
 */
package com.brilatix.zensarix.modules.reports.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.tip.Tip
import javax.inject.Inject

class ReportsPresenter @Inject constructor(private val router: ReportsContract.Router) : ReportsContract.Presenter {

    var view: ReportsContract.View? = null

    override fun loadLocalization(languages: MutableList<String>?) {
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? ReportsContract.View
    }

    override fun handleTipClick(tip: Tip) {
        router.navigateToTipDetails(tip)
    }

    override fun onViewCreated() {
        if (ZensaRixSDK.isSessionStarted()) {
            ZensaRixSDK.getInstance().getTips { tipsList ->
                view?.apply {
                    if (tipsList.isEmpty()) handleEmptyTips()
                    else setTipsList(tipsList)
                }
            }
        }
    }

    override fun onViewDestroyed() {

    }

    override fun unbindView() {
        view = null
    }
}
