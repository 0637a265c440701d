package com.brilatix.modules.webview.payment.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.modules.webview.payment.contract.PaymentWebViewContract

/**
 * The payment web page: it closes when the page is done (MainFragmentExternalSyntheticLambda2
 * case 10).
 */
class PaymentWebViewPresenter : PaymentWebViewContract.Presenter {

    var view: PaymentWebViewContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? PaymentWebViewContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() = Unit

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) = Unit
}
