package com.brilatix.modules.addpayment.presenter

import com.brilatix.core.modules.presenter.ViewHoldingPresenter
import com.brilatix.modules.addpayment.contract.AddPaymentContract

/**
 * The add-card screen: once the card is added it goes back to the saved cards (MainFragmentExternalSyntheticLambda2
 * case 4).
 */
class AddPaymentPresenter :
    ViewHoldingPresenter<AddPaymentContract.View>(AddPaymentContract.View::class.java),
    AddPaymentContract.Presenter
