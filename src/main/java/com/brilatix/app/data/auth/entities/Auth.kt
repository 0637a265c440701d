package com.brilatix.app.data.auth.entities

import com.brilatix.entities.auth.AuthEntity
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpResponseEntity
import com.brilatix.entities.signup.SignUpUserEntity

data class Auth(val token: String) {
    fun toDomainEntity() = AuthEntity(token)
}

data class AuthRequest(val email: String, val password: String)

data class ValidateEmail(val email: String)

data class UpdatePassword(val password: String, val newPassword: String)

data class SignUp(
    val email: String,
    val password: String,
    val firstName: String?,
    val lastName: String?,
    val buildingUuid: String?
)

data class SignUpUser(val id: Long?, val uuid: String?, val email: String?) {
    fun toDomainEntity() = SignUpUserEntity(id, uuid, email)
}

data class SignUpAuth(val token: String?, val user: SignUpUser?) {
    fun toDomainEntity() = SignUpAuthEntity(token, user?.toDomainEntity())
}

data class SignUpResponse(val message: String?) {
    fun toDomainEntity() = SignUpResponseEntity(message)
}

/**
 * Only uuid is declared non-null here; a missing name passes to the domain entity as null.
 */
data class SignupBuilding(val uuid: String, val name: String?) {
    fun toDomainEntity() = SignupBuildingEntity(uuid, name)
}
