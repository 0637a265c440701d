/*
 * Presenter for the menu item detail screen: it loads item details from the repository, stores the
 * nested menuItem as menuItemDetails and shows it. It also gives the view localized strings and a
 * price taken from the stored details.
 */
package com.brilatix.orderahead.modules.menuitem.presenter

import android.annotation.SuppressLint
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.services.OrderAheadRepository
import javax.inject.Inject
import timber.log.Timber

class MenuItemPresenter @Inject constructor(
    private val router: MenuItemContract.Router,
    private val repository: OrderAheadRepository,
    private val embraceEventsListener: EmbraceEventsListener,
    private val localizationProvider: LocalizedStringsProvider
) : MenuItemContract.Presenter {

    private var view: MenuItemContract.View? = null
    /**
     * This is set only by a loadDetails call that yields a non-null menuItem, and calculatePrice
     * reads it.
     */
    private var menuItemDetails: MenuItemEntity? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? MenuItemContract.View
    }

    @SuppressLint("CheckResult")
    override fun loadDetails(vendorId: String?, menuId: String?, categoryId: String?, menuItemId: String?) {
        repository.getMenuItemDetails(vendorId, menuId, categoryId, menuItemId)
            .withDefaultProgressObserver(view)
            .subscribe({ details ->
                details?.detailsData?.menuItem?.let {
                    menuItemDetails = it
                    view?.setDetails(it)
                }
            }, { throwable ->
                Timber.e(throwable)
                // Errors go to the Timber log and the Embrace listener, and the view is not told.
                embraceEventsListener.sendError(throwable, "Load menu details failure")
            })
    }

    override fun calculatePrice() {
        // Until loadDetails succeeds this is null, so the view gets 0; for example, onViewCreated
        // before loading yields setPrice(0).
        view?.setPrice(menuItemDetails?.price ?: 0)
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.apply { localizationProvider.getValues(this) { dataMap: Map<String, String> -> view?.setLocalization(dataMap) } }
    }

    override fun onViewCreated() {
        // Localization is requested before the price is set.
        loadLocalization(view?.getLocalizationKeys())
        calculatePrice()
    }

    override fun onViewDestroyed() {
    }

    override fun unbindView() {
        view = null
    }
}
