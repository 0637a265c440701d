/*
 * Loads a paged list of companies for a type that each subclass picks, plus localised strings, and
 * pushes both to a bound view. The view must be bound first, and onViewCreated starts the
 * first-page load. That load records the paging link that loadNextPageCompanies later follows. The
 * next-page URL and a loading flag are the shared paging state, so at most one next-page request
 * runs at a time. Once unbindView runs, late results are dropped through null-safe view calls.
 */
package com.brilatix.orderahead.modules.common.inpersoncompanies.presenter

import android.annotation.SuppressLint
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.inpersoncompanies.contract.InPersonBaseCompaniesListContract
import com.brilatix.orderahead.services.OrderAheadRepository

/**
 * Suppressed because the Disposable returned by each subscribe call is discarded.
 */
@SuppressLint("CheckResult")
abstract class InPersonBaseCompaniesListPresenter<View : InPersonBaseCompaniesListContract.View>(
    private val embraceEventsListener: EmbraceEventsListener,
    private val orderAheadRepository: OrderAheadRepository,
    private val localizationProvider: LocalizedStringsProvider,
) : InPersonBaseCompaniesListContract.Presenter {

    var view: View? = null
    /**
     * Holds the paging "next" value from the latest response; null or blank means there are no
     * more pages.
     */
    private var nextPageUrl: String? = null
    private var isNextPageLoading = false

    /**
     * Used for the first-page request and as the order_type query value for later pages.
     */
    abstract val companyType: CompanyType

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of the wrong type becomes null, so every later view call does nothing.
        this.view = view as? View
    }

    override fun onViewCreated() {
        loadCompanies()
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun unbindView() {
        view = null
    }

    override fun loadCompanies() {
        orderAheadRepository.getCompanies(companyType)
            .withDefaultProgressObserver(view)
            .subscribe(
                {
                    val companies = it.companies
                    if (companies.isNullOrEmpty()) {
                        view?.handleEmptyCompaniesList()
                    } else {
                        view?.setCompanies(companies)
                    }
                    // Updated even when the list is empty, so paging follows whatever the response
                    // reports.
                    nextPageUrl = it.paging?.next
                },
                {
                    embraceEventsListener.sendError(it, "Get vendors failure")
                }
            )
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let {
            localizationProvider.getValues(it) { localizationValues -> view?.setLocalization(localizationValues) }
        }
    }

    override fun loadNextPageCompanies() {
        // Skips the call when there is no next page or when a request is already in flight.
        if (!nextPageUrl.isNullOrBlank() && !isNextPageLoading) {
            isNextPageLoading = true
            // For example, next = "companies?page=2" gives "api/companies?page=2&order_type="
            // followed by the type name; the appended "&" assumes the link already has a query
            // string.
            orderAheadRepository.getNextPageCompanies("api/$nextPageUrl&order_type=${companyType.typeName}")
                .withDefaultProgressObserver(view)
                .subscribe(
                    {
                        // A null company list is skipped, but the paging link is still advanced
                        // below.
                        it?.companies?.let { data -> view?.setCompanies(data) }
                        nextPageUrl = it.paging?.next
                        isNextPageLoading = false
                    },
                    {
                        embraceEventsListener.sendError(it, "Get vendors next page failure")
                        // The flag is reset on failure so a later call can retry the same
                        // nextPageUrl.
                        isNextPageLoading = false
                    }
                )
        }
    }
}
