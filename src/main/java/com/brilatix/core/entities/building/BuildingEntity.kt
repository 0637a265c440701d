/*
 * Holds a building's data, made Parcelable through SerializableParcelCreator; only uuid and name
 * lack defaults, and name may be null.
 */
package com.brilatix.core.entities.building

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

data class BuildingEntity(
    val uuid: String,
    val name: String?,
    val address: String? = null,
    val backgroundUrl: String? = null,
    val isOfficeCapacityModuleEnabled: Boolean = false,
    val secondaryContent: SecondaryContentEntity? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(BuildingEntity::class.java)
    }
}
