package com.brilatix.entities.homecontent

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/**
 * A section of the home content: its articles, in [order] among the sections.
 */
data class CategoryDataEntity(
    val uuid: String? = null,
    val name: String? = null,
    val order: Int = 0,
    val template: CategoryInfoEntity? = null,
    val contents: List<CategoryInfoEntity>? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(CategoryDataEntity::class.java)
    }
}
