/*
 * A role, by name; Serializable because UserInfoEntity, which is Serializable, holds a list of
 * roles.
 */
package com.brilatix.entities.auth

import java.io.Serializable

data class RoleEntity(
    val name: String? = null
) : Serializable
