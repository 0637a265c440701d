/*
 * Pairs an add-delivery-address view that can be told to finish with a presenter that adds nothing
 * to BasePresenter.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface AddAddressDeliveryContract {
    interface View : BaseView {
        fun finish()
    }

    interface Presenter : BasePresenter
}
