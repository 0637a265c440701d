package com.brilatix.modules.companydetails.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract

/**
 * The company details screen: the company loaded for it is handed to the view (StidControllerConsumer case 13).
 */
class CompanyDetailsPresenter : CompanyDetailsContract.Presenter {

    var view: CompanyDetailsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? CompanyDetailsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() = Unit

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) = Unit
}
