/*
 * Holds sign-up input and the server's responses. toDataEntity copies the input to the data
 * layer's SignUp in the same positional order. Only email and password are required; the user,
 * auth and message responses leave every field nullable.
 */
package com.brilatix.entities.signup

import com.brilatix.app.data.auth.entities.SignUp

data class SignUpEntity(
    val email: String,
    val password: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val buildingUuid: String? = null
) {
    fun toDataEntity() = SignUp(email, password, firstName, lastName, buildingUuid)
}

data class SignUpUserEntity(val id: Long?, val uuid: String?, val email: String?)

data class SignUpAuthEntity(val token: String?, val user: SignUpUserEntity?)

data class SignUpResponseEntity(val message: String?)
