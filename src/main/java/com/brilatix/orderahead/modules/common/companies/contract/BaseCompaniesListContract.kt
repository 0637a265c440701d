/*
 * Contract between a vendor list screen and its presenter: the presenter loads the first and later
 * pages, and the view receives localized strings, companies, or an empty-list signal.
 */
package com.brilatix.orderahead.modules.common.companies.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.company.CompanyEntity

interface BaseCompaniesListContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(localization: Map<String, String>)
        fun setCompanies(companies: List<CompanyEntity>)
        fun handleEmptyCompaniesList()
    }

    interface Presenter : BasePresenter {
        fun loadCompanies()
        fun loadNextPageCompanies()
    }
}
