package com.brilatix.orderahead.modules.common.inpersoncompanies.contract

import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract

/**
 * The in-person vendor list offers what the other vendor lists do.
 */
interface InPersonBaseCompaniesListContract {
    interface View : BaseCompaniesListContract.View

    interface Presenter : BaseCompaniesListContract.Presenter
}
