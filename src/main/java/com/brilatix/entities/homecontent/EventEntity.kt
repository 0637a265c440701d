/*
 * Wraps single-item responses: an event and an offer, each inside a nullable data field. Only the
 * uuid of each item is required, and every type here is Serializable.
 */
package com.brilatix.entities.homecontent

import java.io.Serializable

data class EventEntity(val data: EventPostEntity?) : Serializable

data class EventPostEntity(
    val uuid: String,
    val title: String?,
    val startsAt: String?,
    val endsAt: String?,
    val location: String?,
    val isAttending: Boolean?,
    val attendeesCount: Int?
) : Serializable

data class OfferResponseEntity(val data: OfferEntity?) : Serializable

data class OfferEntity(val uuid: String, val title: String?, val isClaimed: Boolean?) : Serializable
