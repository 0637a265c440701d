package com.brilatix.entities.amenities

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/** A building amenity: its image path on the image host, and the web page its action opens. */
data class AmenityEntity(
    val uuid: String,
    val name: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val amenityWeight: Int? = null,
    val userRating: Float? = null,
    val actionUrl: String? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(AmenityEntity::class.java)
    }
}

/** A section of the amenities screen. */
data class AmenityCategoryEntity(
    val uuid: String,
    val name: String? = null,
    val categoryWeight: Int? = null,
    val amenities: List<AmenityEntity>? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(AmenityCategoryEntity::class.java)
    }
}
