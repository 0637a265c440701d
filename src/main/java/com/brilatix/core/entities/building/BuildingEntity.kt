package com.brilatix.core.entities.building

import java.io.Serializable

data class BuildingEntity(
    val uuid: String,
    val name: String?,
    val address: String? = null,
    val backgroundUrl: String? = null,
    val isOfficeCapacityModuleEnabled: Boolean = false
) : Serializable
