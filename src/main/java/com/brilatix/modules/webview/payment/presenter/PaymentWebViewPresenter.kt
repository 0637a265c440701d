package com.brilatix.modules.webview.payment.presenter

import com.brilatix.core.modules.presenter.ViewHoldingPresenter
import com.brilatix.modules.webview.payment.contract.PaymentWebViewContract

/**
 * The payment web page: it closes when the page is done (MainFragmentExternalSyntheticLambda2
 * case 10).
 */
class PaymentWebViewPresenter :
    ViewHoldingPresenter<PaymentWebViewContract.View>(PaymentWebViewContract.View::class.java),
    PaymentWebViewContract.Presenter
