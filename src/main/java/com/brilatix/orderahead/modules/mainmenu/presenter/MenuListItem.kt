package com.brilatix.orderahead.modules.mainmenu.presenter

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.entities.category.CategoryEntity

/**
 * A row of a vendor's main menu: one of its categories.
 */
data class MenuListItem(val vendorUuid: String?, val category: CategoryEntity)

/**
 * The vendor's active categories, in their display order.
 */
fun prepareMenuItems(vendorUuid: String?, categories: List<CategoryEntity>): List<MenuListItem> =
    categories.filter { it.status == MenuStatus.ACTIVE }
        .sortedBy { it.displayOrder ?: Int.MAX_VALUE }
        .map { MenuListItem(vendorUuid, it) }
