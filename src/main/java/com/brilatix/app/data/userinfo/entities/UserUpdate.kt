package com.brilatix.app.data.userinfo.entities

import com.squareup.moshi.JsonClass

/**
 * A profile change; only the fields that are set change. JSON through [UserUpdateJsonAdapter].
 */
@JsonClass(generateAdapter = true)
data class UserUpdate(
    val avatarUrl: String? = null,
    val termsAccepted: Boolean? = null,
    val emailAccepted: Boolean? = null,
    val defaultBuildingUuid: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val buildingsUuid: List<String>? = null,
    val setUserCompany: Boolean? = null
)
