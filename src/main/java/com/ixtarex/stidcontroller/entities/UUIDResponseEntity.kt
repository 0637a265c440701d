package com.ixtarex.stidcontroller.entities

/**
 * The virtual-card UUID of a user and the server to download the card from.
 */
data class UUIDResponseEntity(
    val uuid: String,
    val serverName: String,
)
