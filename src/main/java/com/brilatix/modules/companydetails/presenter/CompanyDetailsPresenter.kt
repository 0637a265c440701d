package com.brilatix.modules.companydetails.presenter

import com.brilatix.core.modules.presenter.ViewHoldingPresenter
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract

/**
 * The company details screen: the company loaded for it is handed to the view (StidControllerConsumer case 13).
 */
class CompanyDetailsPresenter :
    ViewHoldingPresenter<CompanyDetailsContract.View>(CompanyDetailsContract.View::class.java),
    CompanyDetailsContract.Presenter
