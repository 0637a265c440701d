package com.brilatix.entities.homecontent

import java.io.Serializable

data class CategoryDataEntity(
    val uuid: String?,
    val name: String?,
    val type: String?,
    val order: Int?,
    val buildingUuid: String? = null,
    val content: List<CategoryInfoEntity>? = null,
    val isOnboarding: Boolean = false
) : Serializable

data class CategoryInfoEntity(
    val uuid: String?,
    val title: String?,
    val imageUrl: String?,
    val type: String?,
    val url: String?
) : Serializable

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
