package com.brilatix.entities.homecontent

import java.io.Serializable

/**
 * One article (card) of the home content.
 */
data class CategoryInfoEntity(
    val uuid: String? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val type: String? = null,
    val url: String? = null,
    val description: String? = null
) : Serializable
