package com.brilatix.app.data.userinfo.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.brilatix.app.data.userinfo.entities.UserInfo

/**
 * The signed-in user; [selectedBuildingId] is the uuid of the building chosen on this device,
 * [primaryBuildingUuid] the profile's default building, [selectedPaymentId] the card chosen as default.
 */
@Entity(tableName = "user_info")
data class UserInfoDb(
    @PrimaryKey val id: Long,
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
    val secondaryEmail: String?,
    val deviceToken: String?,
    val selectedBuildingId: String? = null,
    val primaryBuildingUuid: String? = null,
    val selectedPaymentId: Long? = null,
    val isCurrentUser: Boolean = true
) {
    /** The user as the server sent it, as [UserInfo.toDatabaseEntity] stores it. */
    @Ignore
    constructor(user: UserInfo) : this(
        user.id ?: 0L, user.uuid, user.email, user.firstName, user.lastName, user.companyUuid, user.avatarUrl,
        user.phone, user.jobTitle, user.termsAccepted, user.emailAccepted, user.confirmed, user.secondaryEmail,
        user.deviceToken, primaryBuildingUuid = user.defaultBuildingUuid
    )

    fun toDataEntity() = UserInfo(
        id, uuid, email, firstName, lastName, companyUuid, avatarUrl, phone, jobTitle, termsAccepted, emailAccepted,
        confirmed, primaryBuildingUuid, secondaryEmail, deviceToken
    )
}
