/*
 * The contract of the screen that holds the vendor tabs: the view takes localized strings, the
 * presenter handles a vendor pick, and the router opens that vendor's menu.
 */
package com.brilatix.orderahead.modules.parent.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.company.CompanyEntity

interface OrderAheadParentContract {
    interface View : BaseView {
        /**
         * Keys here may be null; the presenter drops the null ones before asking for values.
         */
        fun getLocalizationKeys(): List<String?>
        fun setLocalization(localization: Map<String, String?>)
    }

    interface Presenter : BasePresenter {
        fun handleVendorClick(companyEntity: CompanyEntity, selected: Boolean)
    }

    interface Router {
        fun openVendorMenu(companyEntity: CompanyEntity)
    }
}
