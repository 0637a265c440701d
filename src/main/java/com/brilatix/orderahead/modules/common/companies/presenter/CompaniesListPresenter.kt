/*
 * Pick-up and delivery lists run on the shared companies-list presenter base, with the order type
 * fixed at construction. CompaniesListModule builds one for every type but IN_PERSON, and tearing
 * down the view adds no work here.
 */
package com.brilatix.orderahead.modules.common.companies.presenter

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract
import com.brilatix.orderahead.services.OrderAheadRepository

/**
 * The pick-up or delivery vendor list.
 */
class CompaniesListPresenter(
    override val companyType: CompanyType,
    embraceEventsListener: EmbraceEventsListener,
    orderAheadRepository: OrderAheadRepository,
    localizationProvider: LocalizedStringsProvider
) : BaseCompaniesListPresenter<BaseCompaniesListContract.View>(embraceEventsListener, orderAheadRepository, localizationProvider) {
    override fun onViewDestroyed() {
    }
}
