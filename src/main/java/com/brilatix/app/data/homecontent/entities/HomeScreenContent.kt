package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

/**
 * One page of the home screen: the building's categories.
 */
data class HomeScreenContentRequest(val buildingUuid: String, val limit: Int, val offset: Int)

data class HomeScreenContent(val categories: List<CategoryData>?)

data class CategoryContent(val cards: List<CategoryInfoEntity>?)

data class CategoryData(
    val uuid: String?,
    val name: String?,
    val type: String?,
    val order: Int?,
    val buildingUuid: String?,
    val content: List<CategoryInfoEntity>?
) {
    fun toEntity() = CategoryDataEntity(uuid, name, content, order, type = type, buildingUuid = buildingUuid)

    fun toDomainEntity() = toEntity()
}

/** A page of the home screen as the server wraps it: the categories and the link to the next page. */
data class HomeScreenContentData(val data: HomeScreenContent?, val paging: HomeScreenContentPaging?)

data class HomeScreenContentPaging(val next: String?)

/** A category's content as the server wraps it. */
data class HomeContentResponse(val data: HomeContentResponseData?)

data class HomeContentResponseData(val contentEntities: List<CategoryInfo>?)
