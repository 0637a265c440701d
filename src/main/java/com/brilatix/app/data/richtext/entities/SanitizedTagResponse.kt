package com.brilatix.app.data.richtext.entities

import com.brilatix.entities.richtext.SanitizedTagEntity

/**
 * The markup tags a building's content must not show: `{"data":{"sanitizedTags":[...]}}`.
 */
data class SanitizedTagResponse(val data: SanitizedTagData?)

data class SanitizedTagData(val sanitizedTags: List<SanitizedTag>?)

data class SanitizedTag(val uuid: String, val tag: String) {
    fun toDomainEntity() = SanitizedTagEntity(uuid, tag)
}
