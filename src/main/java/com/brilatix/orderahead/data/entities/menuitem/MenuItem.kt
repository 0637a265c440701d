/*
 * Moshi models of menu items and of a single item's details answer, with their conversions to
 * domain entities. Category lists hold MenuItem, and MenuItemDetailsResponse wraps one item with a
 * checksum.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.data.entities.menu.MenuItemDisplayInfo
import com.brilatix.orderahead.entities.menuitem.MenuItemDetailsDataEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemDetailsResponseEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemDisplayInfoEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * An item's display info has the same shape as the menu's (title, description_1, image_1, image_2): one class and
 * its checked-in adapter serve both.
 */
typealias DisplayInfo = MenuItemDisplayInfo

/**
 * Copies the four display fields in order: title, description1, image1, image2.
 */
fun DisplayInfo.toDomainEntity() = MenuItemDisplayInfoEntity(title, description1, image1, image2)

data class AddonGroup(@Json(name = "id") val id: String? = null, @Json(name = "name") val name: String? = null) : Serializable

/**
 * addons is typed Any, so Moshi keeps it as raw maps, lists, strings, numbers or booleans.
 */
@JsonClass(generateAdapter = true)
data class MenuItem(
    @Json(name = "id") val id: String? = null,
    @Json(name = "parent_ids") val parentIds: List<String>? = null,
    @Json(name = "display_order") val displayOrder: Int? = null,
    @Json(name = "display_info") val displayInfo: DisplayInfo? = null,
    @Json(name = "status") val status: MenuStatus? = null,
    @Json(name = "price") val price: Int? = null,
    @Json(name = "addons") val addons: Any? = null,
    @Json(name = "addon_groups") val addonGroups: List<AddonGroup>? = null
) : Serializable {
    /**
     * Only id, display order, display info, status and price reach MenuItemEntity; parentIds,
     * addons and addonGroups stay on this model.
     */
    fun toDomainEntity() = MenuItemEntity(id, displayOrder, displayInfo?.toDomainEntity(), status, price)
}

@JsonClass(generateAdapter = true)
data class MenuItemDetailsData(
    @Json(name = "item") val menuItem: MenuItem? = null,
    @Json(name = "checksum") val checksum: String? = null
)

@JsonClass(generateAdapter = true)
data class MenuItemDetailsResponse(
    @Json(name = "data") val detailsData: MenuItemDetailsData? = null
) {
    /**
     * A missing data object still gives a response entity, holding null; with data, a missing item
     * maps to a null item and the checksum is kept.
     */
    fun toMenuItemDetailsResponseEntity() = MenuItemDetailsResponseEntity(
        detailsData?.let { MenuItemDetailsDataEntity(it.menuItem?.toDomainEntity(), it.checksum) })
}
