package com.brilatix.entities.access

/**
 * The user's access-control credentials for one building.
 */
data class AccessCredentialsEntity(
    val name: String? = null,
    val password: String? = null
)
