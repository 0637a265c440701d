package com.brilatix.core.entities.building

import java.io.Serializable

/**
 * A building's own content tab ("spotlight"): its title and icon.
 */
data class SecondaryContentEntity(
    val name: String? = null,
    val imageUrl: String? = null
) : Serializable
