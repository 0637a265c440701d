package com.brilatix.orderahead.modules.addaddressdelivery.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.modules.addaddressdelivery.contract.AddAddressDeliveryContract

/**
 * The delivery address form: it finishes once the address is added (MainFragmentExternalSyntheticLambda2
 * case 11).
 */
class AddAddressDeliveryPresenter : AddAddressDeliveryContract.Presenter {

    var view: AddAddressDeliveryContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? AddAddressDeliveryContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() = Unit

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) = Unit
}
