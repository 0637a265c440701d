/*
 * Moshi models of a menu category answer and their conversion to CategoryEntity. A response wraps
 * data, which wraps the category list, and every field is optional with a null default.
 */
package com.brilatix.orderahead.data.entities.category

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.data.entities.menuitem.MenuItem
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

data class Category(
    @Json(name = "id") val id: String? = null,
    @Json(name = "display_order") val displayOrder: Int? = null,
    @Json(name = "display_info") val displayInfo: DisplayInfo? = null,
    @Json(name = "status") val status: MenuStatus? = null,
    @Json(name = "items") val items: List<MenuItem>? = null
) : Serializable {
    /**
     * Items are not carried over; the entity gets only id, display order, display info and status.
     */
    fun toDomainEntity() = CategoryEntity(id, displayOrder, displayInfo?.toDomainEntity(), status)
}

data class CategoryResponseData(@Json(name = "categories") val categories: List<Category>? = null)

/**
 * Generated adapter for the outer answer; the nested classes without the annotation are read
 * through whatever adapters that Moshi instance has for them.
 */
@JsonClass(generateAdapter = true)
data class CategoryResponse(
    @Json(name = "data") val categoryResponseData: CategoryResponseData? = null
) {
    /**
     * A missing data object or categories list gives an empty list, never null.
     */
    fun toCategoryEntityList(): List<CategoryEntity> =
        categoryResponseData?.categories.orEmpty().map { it.toDomainEntity() }
}
