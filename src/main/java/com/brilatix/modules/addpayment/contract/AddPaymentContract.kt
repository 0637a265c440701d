/*
 * Contract for the add-card screen, whose view can only go to payments.
 */
package com.brilatix.modules.addpayment.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface AddPaymentContract {
    interface View : BaseView {
        fun goToPayments()
    }

    interface Presenter : BasePresenter
}
