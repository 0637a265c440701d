/*
 * The view and presenter contract of the menu item screen: the presenter loads an item's details
 * by vendor, menu, category and item id and works out its price, which the view shows through
 * setDetails and setPrice; the router declares nothing.
 */
package com.brilatix.orderahead.modules.menuitem.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity

interface MenuItemContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(localization: Map<String, String>)
        fun setDetails(menuItem: MenuItemEntity)
        fun setPrice(price: Int)
    }

    interface Presenter : BasePresenter {
        fun loadDetails(vendorId: String?, menuId: String?, categoryId: String?, menuItemId: String?)
        fun calculatePrice()
    }

    interface Router
}
