/*
 * In-person vendor list on the in-person presenter base. Dagger builds it through the @Inject
 * constructor, and CompaniesListModule asks for it only when the fragment's type is IN_PERSON.
 */
package com.brilatix.orderahead.modules.common.inpersoncompanies.presenter

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.inpersoncompanies.contract.InPersonBaseCompaniesListContract
import com.brilatix.orderahead.services.OrderAheadRepository
import javax.inject.Inject

/**
 * The in-person vendor list.
 */
class InPersonCompaniesListPresenter @Inject constructor(
    embraceEventsListener: EmbraceEventsListener,
    orderAheadRepository: OrderAheadRepository,
    localizationProvider: LocalizedStringsProvider
) : InPersonBaseCompaniesListPresenter<InPersonBaseCompaniesListContract.View>(embraceEventsListener, orderAheadRepository, localizationProvider) {
    /**
     * Fixed rather than passed in, since the module requests this presenter only for the in-person
     * tab.
     */
    override val companyType = CompanyType.IN_PERSON

    override fun onViewDestroyed() {
    }
}
