/*
 * Moshi models of a single-category menu answer: data holds the category and a checksum, and the
 * conversion gives at most one MenuEntity.
 */
package com.brilatix.orderahead.data.entities.menu

import com.brilatix.orderahead.data.entities.category.Category
import com.brilatix.orderahead.entities.menu.MenuEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Serializable because Category and MenuItem, both Serializable, hold it through the DisplayInfo
 * alias.
 */
@JsonClass(generateAdapter = true)
data class MenuItemDisplayInfo(
    @Json(name = "title") val title: String? = null,
    @Json(name = "description_1") val description1: String? = null,
    @Json(name = "image_1") val image1: String? = null,
    @Json(name = "image_2") val image2: String? = null
) : Serializable

@JsonClass(generateAdapter = true)
data class MenuItemResponseData(
    @Json(name = "category") val category: Category? = null,
    @Json(name = "checksum") val checksum: String? = null
)

/**
 * Gives an empty list when data or its category is missing, otherwise one menu titled by the
 * category's display title; the checksum is dropped.
 */
@JsonClass(generateAdapter = true)
data class MenuItemResponse(
    @Json(name = "data") val responseData: MenuItemResponseData? = null
) {
    /**
     * The menus of the answer: the category asked for, with its items.
     */
    fun toMenuItemEntityResponse(): List<MenuEntity> =
        listOfNotNull(responseData?.category?.let { category ->
            MenuEntity(category.id, category.displayInfo?.title, category.items.orEmpty().map { it.toDomainEntity() })
        })
}
