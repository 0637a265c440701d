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
