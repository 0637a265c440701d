/*
 * Serializable category types. image1 and image2 are typed Any?, so serializing succeeds only if
 * the objects stored there are serializable too.
 */
package com.brilatix.orderahead.entities.category

import com.brilatix.orderahead.data.entities.MenuStatus
import java.io.Serializable

data class DisplayInfoEntity(val title: String?, val image1: Any?, val image2: Any?) : Serializable

data class CategoryEntity(
    val id: String?,
    val displayOrder: Int?,
    val displayInfo: DisplayInfoEntity?,
    val status: MenuStatus?
) : Serializable
