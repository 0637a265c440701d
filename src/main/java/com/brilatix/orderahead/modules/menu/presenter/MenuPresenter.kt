/*
 * Presenter for the menu screen: it holds a nullable view that bindView sets and unbindView
 * clears, and loads a menu through the repository with the default progress observer, delegating
 * success to MenuOpenedConsumer. When the view is created it fetches localized strings for the
 * view's keys, and it forwards item clicks to the router. bindView must come before loadMenu and
 * onViewCreated, since both read view at call time.
 */
package com.brilatix.orderahead.modules.menu.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.services.OrderAheadRepository
import javax.inject.Inject

@SuppressLint("CheckResult")
class MenuPresenter @Inject constructor(private val router: MenuContract.Router,
                                        private val repository: OrderAheadRepository,
                                        val embraceEventsListener: EmbraceEventsListener,
                                        private val localizationProvider: LocalizedStringsProvider,
                                        val trackEventListener: TrackEventListener) : MenuContract.Presenter {

    /**
     * This is public so MenuOpenedConsumer can reach it, and every call through it is null-safe,
     * so results arriving after unbindView are dropped.
     */
    var view: MenuContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement MenuContract.View leaves view null instead of throwing.
        this.view = view as? MenuContract.View
    }

    override fun loadMenu(vendorId: String?, menuName: String?, menuId: String?, categoryId: String?, categoryName: String?) {
        repository.getMenu(vendorId, menuId, categoryId)
            .withDefaultProgressObserver(view)
            .subscribe(MenuOpenedConsumer(this, menuId, menuName, categoryId, categoryName), { error: Throwable -> embraceEventsListener.sendError(error, "Load menu failure") })
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
    }

    override fun handleMenuItemClick(entity: VendorEntity?, menuId: String?, menuName: String?, item: MenuItemEntity, activityResultLauncher: ActivityResultLauncher<Bundle>) {
        router.openMenuItem(entity, menuId, menuName, item, activityResultLauncher)
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys skip the lookup, and the callback reads view when it fires, so a view unbound
        // meanwhile gets nothing.
        keys?.apply { localizationProvider.getValues(this) { dataMap -> view?.setLocalization(dataMap) } }
    }

    override fun unbindView() {
        view = null
    }
}
