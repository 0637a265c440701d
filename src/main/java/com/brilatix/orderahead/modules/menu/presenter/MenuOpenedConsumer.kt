/*
 * Consumes loaded menus by sending an ORDER_AHEAD_MENU_OPENED tracking event with the menu and
 * category ids and names, then handing the menus to the presenter's view.
 */
package com.brilatix.orderahead.modules.menu.presenter

import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.orderahead.entities.menu.MenuEntity
import io.reactivex.functions.Consumer

class MenuOpenedConsumer(private val presenter: MenuPresenter, private val menuId: String?, private val menuName: String?, private val categoryId: String?, private val categoryName: String?) : Consumer<List<MenuEntity>?> {
    override fun accept(menusList: List<MenuEntity>?) {
        menusList?.apply {
            val trackEvent = TrackEntity(TrackEventType.ORDER_AHEAD_MENU_OPENED, mapOf("menu_id" to menuId,
                "menu_name" to menuName,
                "menu_category_id" to categoryId,
                "menu_category" to categoryName))
            // Both the success and error handlers call handleMenus, so a tracking failure never
            // blocks display, and a null list skips tracking and display alike.
            presenter.trackEventListener.sendEvent(trackEvent)
                .subscribe({ presenter.view?.handleMenus(this) }, { presenter.view?.handleMenus(this) })
        }
    }
}
