package com.brilatix.orderahead.modules.addaddressdelivery.presenter

import com.brilatix.core.modules.presenter.ViewHoldingPresenter
import com.brilatix.orderahead.modules.addaddressdelivery.contract.AddAddressDeliveryContract

/**
 * The delivery address form: it finishes once the address is added (MainFragmentExternalSyntheticLambda2
 * case 11).
 */
class AddAddressDeliveryPresenter :
    ViewHoldingPresenter<AddAddressDeliveryContract.View>(AddAddressDeliveryContract.View::class.java),
    AddAddressDeliveryContract.Presenter
