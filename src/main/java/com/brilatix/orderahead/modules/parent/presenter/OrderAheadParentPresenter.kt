/*
 * Presenter of the tabbed vendor screen: it holds the bound view, fetches that view's localized
 * strings once the view is created, and sends every vendor pick to the router.
 */
package com.brilatix.orderahead.modules.parent.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import javax.inject.Inject

class OrderAheadParentPresenter @Inject constructor(
    private val router: OrderAheadParentContract.Router,
    private val localizationProvider: LocalizedStringsProvider
) : OrderAheadParentContract.Presenter {

    private var view: OrderAheadParentContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of another type is stored as null rather than failing, and later calls that go
        // through view then do nothing.
        this.view = view as? OrderAheadParentContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // Null keys are filtered out first; with no view bound, the keys are null and localization
        // is not requested.
        loadLocalization(view?.getLocalizationKeys()?.filterNotNull())
    }

    override fun onViewDestroyed() {
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // The callback reads view when it runs, so a reply that arrives after unbindView is
        // dropped.
        localizationKeys?.let { localizationProvider.getValues(it) { localization -> view?.setLocalization(localization) } }
    }

    /**
     * A vendor picked on any tab opens its menu.
     */
    override fun handleVendorClick(companyEntity: CompanyEntity, selected: Boolean) {
        // selected is not used: a pick opens the menu whatever its value.
        router.openVendorMenu(companyEntity)
    }
}
