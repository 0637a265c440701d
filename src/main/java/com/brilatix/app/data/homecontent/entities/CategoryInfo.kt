package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.CategoryInfoEntity

/**
 * A card of home content as the server sends it.
 */
data class CategoryInfo(
    val uuid: String?,
    val title: String?,
    val imageUrl: String?,
    val type: String?,
    val url: String?,
    val description: String? = null
) {
    fun toDomainEntity() = CategoryInfoEntity(uuid, title, imageUrl, type, url, description)
}

/**
 * A building's promoted article: `{"data":{"contents":[...]}}`.
 */
data class PromotedArticleContentData(val data: PromotedArticleContents?)

data class PromotedArticleContents(val contents: List<CategoryInfo>?)
