/*
 * Carries a tap on a menu item to that item's screen: it packs the vendor, menu and item into
 * arguments and launches them, and whoever built the launcher decides which screen opens.
 */
package com.brilatix.orderahead.modules.menu.router

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment
import javax.inject.Inject

class MenuRouter @Inject constructor() : MenuContract.Router {

    /** The item's screen, through the launcher that the category screen made for it. */
    override fun openMenuItem(entity: VendorEntity?, menuId: String?, menuName: String?, item: MenuItemEntity, activityResultLauncher: ActivityResultLauncher<Bundle>) {
        // The launcher receives a Bundle, not a fragment; MenuItemFragment.arguments builds it
        // with the item always present and the vendor, menu id and name possibly null.
        activityResultLauncher.launch(MenuItemFragment.arguments(entity, menuId, menuName, item))
    }
}
