package com.brilatix.modules.payment.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.payment.PaymentCardEntity

interface PaymentsContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(localization: Map<String, String>)

        /** The user's cards; defaultPaymentId is Long.MIN_VALUE when none is the default. */
        fun setPayments(paymentsList: List<PaymentCardEntity>, defaultPaymentId: Long)
    }

    interface Presenter : BasePresenter {
        fun loadPayments()

        fun deletePayment(paymentId: Long)

        fun setDefaultPayment(paymentId: Long)

        fun addNewPayment()
    }

    interface Router {
        /** Opens the hosted add-card page with the script that hands it the user's details. */
        fun addNewPayment(url: String, title: String, params: String)
    }
}
