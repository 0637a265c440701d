package com.brilatix.entities.homecontent

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/**
 * A section of the home content: its articles, in [order] among the sections.
 */
data class CategoryDataEntity(
    val uuid: String? = null,
    val name: String? = null,
    val contents: List<CategoryInfoEntity>? = null,
    val order: Int? = 0,
    val template: CategoryInfoEntity? = null,
    val type: String? = null,
    val buildingUuid: String? = null,
    val isOnboarding: Boolean = false
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(CategoryDataEntity::class.java)
    }
}

/**
 * Kinds of home categories, under their names in the API.
 */
enum class CategoryTypeEntity(val typeName: String) {
    AudienceContent("audience_content"),
    SecondaryContent("secondary_content")
}

/**
 * Home content read through the URLs a workspace configures; `{building}` and `{category}` in them stand for the
 * building's and category's uuid.
 */
data class LoadHomeContentRequestEntity(
    val buildingUuid: String,
    val categoriesRequestUrl: String?,
    val categoryType: CategoryTypeEntity?,
    val categoryLimit: Int?,
    val categoryOffset: Int?,
    val contentRequestUrl: String?,
    val contentLimit: Int?,
    val contentOffset: Int?
)
