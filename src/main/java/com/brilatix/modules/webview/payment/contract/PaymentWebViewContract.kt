/*
 * Payment web screen contract: the view can only be closed, and the presenter adds nothing to the
 * base.
 */
package com.brilatix.modules.webview.payment.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface PaymentWebViewContract {
    interface View : BaseView {
        fun close()
    }

    interface Presenter : BasePresenter
}
