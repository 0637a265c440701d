package com.brilatix.entities.theme

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/**
 * A building's look: colours as "#RRGGBB" and image paths on the image host.
 */
data class ThemeEntity(
    val buildingUuid: String? = null,
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
    val listenerKey: String? = null,
    val logoUrl: String? = null,
    val backgroundUrl: String? = null,
    val uuid: String? = null,
    val homeHeaderImageUrl: String? = null,
    /** The name of the building's look that mini apps follow. */
    val templateName: String? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(ThemeEntity::class.java)
    }
}
