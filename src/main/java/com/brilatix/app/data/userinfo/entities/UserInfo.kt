/*
 * Holds the user profile in the shape the server's JSON sends it, plus the device-token and
 * avatar-upload bodies. Each maps to its domain entity, and the profile can also map to a Room
 * row.
 */
package com.brilatix.app.data.userinfo.entities

import com.brilatix.app.data.userinfo.database.entities.UserInfoDb
import com.brilatix.entities.userinfo.DeviceTokensResponseEntity
import com.brilatix.entities.userinfo.UploadImageResponseEntity
import com.brilatix.entities.userinfo.UserInfoEntity

data class UserInfo(
    val id: Long?,
    val uuid: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val companyUuid: String?,
    val avatarUrl: String?,
    val phone: String?,
    val jobTitle: String?,
    val termsAccepted: Boolean?,
    val emailAccepted: Boolean?,
    val confirmed: Boolean?,
    val defaultBuildingUuid: String?,
    val secondaryEmail: String?,
    val deviceToken: String?
) {
    /**
     * Arguments are positional and several are String?, so a reordered field would still compile
     * but land in the wrong slot.
     */
    fun toDomainEntity() = UserInfoEntity(
        id, uuid, email, firstName, lastName, companyUuid, avatarUrl, phone, jobTitle, termsAccepted,
        emailAccepted, confirmed, defaultBuildingUuid, secondaryEmail, deviceToken
    )

    /**
     * A null id becomes row 0. The selected building and payment start empty, defaultBuildingUuid
     * becomes primaryBuildingUuid, and the row is marked as the current user.
     */
    fun toDatabaseEntity() = UserInfoDb(this)
}

data class DeviceTokensRequest(val deviceToken: String?, val deviceId: String?, val platform: String = "android")

data class DeviceTokensResponse(val deviceToken: String?, val deviceId: String?) {
    fun toDomainEntity() = DeviceTokensResponseEntity(deviceToken, deviceId)
}

data class UploadImageResponse(val avatarUrl: String?) {
    fun toDomainEntity() = UploadImageResponseEntity(avatarUrl)
}
