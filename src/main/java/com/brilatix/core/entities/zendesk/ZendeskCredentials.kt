/*
 * Holds one user's credentials; every field but uuid may be null.
 */
package com.brilatix.core.entities.zendesk

data class ZendeskCredentials(
    val priorityEmail: String?,
    val secondaryEmail: String?,
    val fullName: String?,
    val jwtToken: String?,
    val uuid: String
)
