/*
 * Company details contract: the view is given a CompanyEntity to show, and the presenter adds
 * nothing beyond BasePresenter.
 */
package com.brilatix.modules.companydetails.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.company.CompanyEntity

interface CompanyDetailsContract {
    interface View : BaseView {
        fun setCompany(company: CompanyEntity)
    }

    interface Presenter : BasePresenter
}
