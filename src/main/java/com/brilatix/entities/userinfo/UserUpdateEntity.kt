/*
 * A profile update. Every field defaults to null, so a caller can name only the fields it sets.
 * toDataEntity passes all eight fields positionally to UserUpdate.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.UserUpdate

data class UserUpdateEntity(
    val avatarUrl: String? = null,
    val termsAccepted: Boolean? = null,
    val emailAccepted: Boolean? = null,
    val defaultBuildingUuid: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val buildingsUuid: List<String>? = null,
    val setUserCompany: Boolean? = null
) {
    /**
     * The argument order must follow UserUpdate's constructor, since nothing is passed by name.
     */
    fun toDataEntity() = UserUpdate(
        avatarUrl, termsAccepted, emailAccepted, defaultBuildingUuid, firstName, lastName, buildingsUuid, setUserCompany
    )
}
