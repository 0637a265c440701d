/*
 * Contract of a menu category screen. The presenter loads one menu's items for a vendor and
 * category, the view shows menus and items with localized texts, and a clicked item is routed
 * onward with the launcher for its result.
 */
package com.brilatix.orderahead.modules.menu.contract

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.menu.MenuEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity

interface MenuContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(localization: Map<String, String>)
        fun handleMenus(menus: List<MenuEntity>)
        fun setMenuItems(items: List<MenuItemEntity>)
    }

    interface Presenter : BasePresenter {
        fun loadMenu(vendorId: String?, menuName: String?, menuId: String?, categoryId: String?, categoryName: String?)
        /**
         * The presenter receives the click with the same arguments that the router's openMenuItem
         * takes.
         */
        fun handleMenuItemClick(entity: VendorEntity?, menuId: String?, menuName: String?, item: MenuItemEntity, activityResultLauncher: ActivityResultLauncher<Bundle>)
    }

    interface Router {
        fun openMenuItem(entity: VendorEntity?, menuId: String?, menuName: String?, item: MenuItemEntity, activityResultLauncher: ActivityResultLauncher<Bundle>)
    }
}
