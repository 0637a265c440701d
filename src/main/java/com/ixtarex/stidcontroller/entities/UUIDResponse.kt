package com.ixtarex.stidcontroller.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The STID API's answer to a UUID request: the user's virtual-card UUID and the server that holds
 * the card (read by the checked-in [UUIDResponseJsonAdapter]).
 */
@JsonClass(generateAdapter = true)
data class UUIDResponse(
    @Json(name = "UUID") val uuid: String,
    @Json(name = "ServerName") val serverName: String = "",
) {
    fun toDomainEntity() = UUIDResponseEntity(uuid, serverName)
}
