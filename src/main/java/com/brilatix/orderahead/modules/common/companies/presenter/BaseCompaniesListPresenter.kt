/*
 * Shared presenter for company lists of the kind a subclass picks through companyType. It loads
 * the first page, loads later pages on demand and fetches localized strings for the bound view.
 * Request failures go to the error listener. nextPageUrl and isNextPageLoading carry paging state
 * from one response to the next request. bindView should run before onViewCreated, because results
 * that arrive while view is null are dropped.
 */
package com.brilatix.orderahead.modules.common.companies.presenter

import android.annotation.SuppressLint
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract
import com.brilatix.orderahead.services.OrderAheadRepository

@SuppressLint("CheckResult")
abstract class BaseCompaniesListPresenter<View : BaseCompaniesListContract.View>(protected val embraceEventsListener: EmbraceEventsListener,
                                                                                 protected val orderAheadRepository: OrderAheadRepository,
                                                                                 protected val localizationProvider: LocalizedStringsProvider) : BaseCompaniesListContract.Presenter {
    /**
     * Null until bound, and null again after unbindView, so later responses have no view to
     * update.
     */
    var view: View? = null
    /**
     * Relative link to the next page from the last response; null or blank means there are no
     * further pages.
     */
    protected var nextPageUrl: String? = null
    protected var isNextPageLoading = false

    abstract val companyType: CompanyType

    override fun onViewCreated() {
        loadCompanies()
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadCompanies() {
        orderAheadRepository
            .getCompanies(companyType)
            .withDefaultProgressObserver(view)
            .subscribe({
                // A null or empty list goes to the empty-state handler instead of setCompanies.
                if (it.companies.isNullOrEmpty()) {
                    view?.handleEmptyCompaniesList()
                } else {
                    view?.setCompanies(it.companies)
                }
                // Stored in either branch, so paging follows the server even when the first page
                // is empty.
                nextPageUrl = it.paging?.next
            }, {
                embraceEventsListener.sendError(it, "Get vendors failure")
            })
    }

    override fun loadNextPageCompanies() {
        // Example: nextPageUrl "companies?page=2" becomes "api/companies?page=2&order_type=" plus
        // the type name, so the stored link must already carry a query string.
        if (!nextPageUrl.isNullOrBlank() && !isNextPageLoading) {
            // Set before the request, so calls made while it is in flight are ignored; both
            // callbacks clear it.
            isNextPageLoading = true
            orderAheadRepository
                .getNextPageCompanies("api/$nextPageUrl&order_type=${companyType.typeName}")
                .withDefaultProgressObserver(view)
                .subscribe({
                    it?.companies?.let { companies ->
                        view?.setCompanies(companies)
                    }
                    nextPageUrl = it.paging?.next
                    isNextPageLoading = false
                }, {
                    // nextPageUrl is left unchanged on failure, so the next call asks for the same
                    // page again.
                    embraceEventsListener.sendError(it, "Get vendors next page failure")
                    isNextPageLoading = false
                })
        }
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // Null keys, as when no view is bound, skip the lookup.
        localizationKeys?.let {
            localizationProvider.getValues(it) { localizationMap ->
                view?.setLocalization(localizationMap)
            }
        }
    }

    override fun <V : BaseView?> bindView(view: V) {
        // A view that does not implement the contract View leaves the presenter unbound.
        this.view = view.takeIf { it is BaseCompaniesListContract.View } as? View
    }

    override fun unbindView() {
        view = null
    }

}
