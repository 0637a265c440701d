/*
 * The user's profile. Every field is nullable and defaults to null, which lets the all-default
 * instance act as the empty one. It derives a display name, the e-mail to use and a check for
 * emptiness. It is Serializable together with its roles.
 */
package com.brilatix.entities.userinfo

import com.brilatix.entities.auth.RoleEntity
import java.io.Serializable

data class UserInfoEntity(
    val id: Long? = null,
    val uuid: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val companyUuid: String? = null,
    val avatarUrl: String? = null,
    val phone: String? = null,
    val jobTitle: String? = null,
    val termsAccepted: Boolean? = null,
    val emailAccepted: Boolean? = null,
    val confirmed: Boolean? = null,
    val defaultBuildingUuid: String? = null,
    val secondaryEmail: String? = null,
    val deviceToken: String? = null,
    val state: String? = null,
    val city: String? = null,
    val zipCode: String? = null,
    val createdAt: String? = null,
    val deletedAt: String? = null,
    val hidUserId: String? = null,
    val test: Int? = null,
    val stripeCustomerId: String? = null,
    val signUpAppBrand: String? = null,
    val roles: List<RoleEntity>? = null,
    val hqo: Boolean? = null
) : Serializable {
    /**
     * This is just email; secondaryEmail is not consulted.
     */
    val priorityEmail: String?
        get() = email

    /**
     * Null parts are dropped before joining: ("A", "B") gives "A B", ("A", null) gives "A", and
     * both null give "".
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")

    /** Nothing loaded yet (the empty entity stands in while the user loads). */
    val isUserInfoEmpty: Boolean
        get() = this == UserInfoEntity()
}
