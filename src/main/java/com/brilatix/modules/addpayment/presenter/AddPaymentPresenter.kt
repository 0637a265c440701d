package com.brilatix.modules.addpayment.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.modules.addpayment.contract.AddPaymentContract

/**
 * The add-card screen: once the card is added it goes back to the saved cards (MainFragmentExternalSyntheticLambda2
 * case 4).
 */
class AddPaymentPresenter : AddPaymentContract.Presenter {

    var view: AddPaymentContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? AddPaymentContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() = Unit

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) = Unit
}
