/*
 * Holds a category's display title and two image values read from JSON, all nullable with null
 * defaults, and copies them unchanged into a DisplayInfoEntity for the domain layer.
 */
package com.brilatix.orderahead.data.entities.category

import com.brilatix.orderahead.entities.category.DisplayInfoEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DisplayInfo(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "image_1")
    val image1: Any? = null,
    @Json(name = "image_2")
    val image2: Any? = null
) : Serializable {

    /**
     * Map to domain entity.
     */
    fun toDomainEntity(): DisplayInfoEntity =
        DisplayInfoEntity(
            title = title,
            image1 = image1,
            image2 = image2
        )
}
