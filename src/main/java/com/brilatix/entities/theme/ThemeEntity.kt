package com.brilatix.entities.theme

import java.io.Serializable

data class ThemeEntity(
    val buildingUuid: String?,
    val primaryColor: String?,
    val secondaryColor: String?,
    val listenerKey: String?,
    val logoUrl: String?,
    val backgroundUrl: String?
) : Serializable
