package com.brilatix.entities.homecontent

import java.io.Serializable

/**
 * One article of the home content.
 */
data class CategoryInfoEntity(
    val uuid: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null
) : Serializable
