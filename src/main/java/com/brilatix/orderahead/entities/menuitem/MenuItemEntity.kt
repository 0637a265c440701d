/*
 * Domain menu item types. price is a bare Int? with no currency of its own, and the details pair
 * an item with a checksum string. Only the item and its display info are Serializable; the two
 * details wrappers are not.
 */
package com.brilatix.orderahead.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import java.io.Serializable

data class MenuItemDisplayInfoEntity(
    val title: String?,
    val description1: String?,
    val image1: String?,
    val image2: String?
) : Serializable

data class MenuItemEntity(
    val id: String?,
    val displayOrder: Int?,
    val displayInfo: MenuItemDisplayInfoEntity?,
    val status: MenuStatus?,
    val price: Int?
) : Serializable

data class MenuItemDetailsDataEntity(val menuItem: MenuItemEntity?, val checksum: String?)

data class MenuItemDetailsResponseEntity(val detailsData: MenuItemDetailsDataEntity?)
