package com.brilatix.mobileaccess.entities.mobileaccess

/**
 * One credential of the credential SDK's user, shown as a card.
 */
data class ProxyCardEntity(
    val id: String,
    val name: String?,
    val photo: String?
)
