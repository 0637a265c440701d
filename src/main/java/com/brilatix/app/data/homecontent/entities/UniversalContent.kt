/*
 * Request key and server answer for one content item. Every wrapper level may be null, while the
 * item's uuid is typed non-null, and the item converts one to one into its domain entity.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.UniversalContentEntity

data class UniversalContentRequest(val buildingUuid: String, val contentUuid: String)

/**
 * A content item as the server sends it: `{"data":{"content":{...}}}`.
 */
data class UniversalContentResponse(val data: UniversalContentData?)

data class UniversalContentData(val content: UniversalContent?)

data class UniversalContent(
    val uuid: String,
    val title: String?,
    val body: String?,
    val imageUrl: String?
) {
    fun toDomainEntity() = UniversalContentEntity(uuid, title, body, imageUrl)
}
