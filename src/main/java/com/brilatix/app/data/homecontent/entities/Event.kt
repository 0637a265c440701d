/*
 * Server answers for one event and one offer, each wrapped in a data field, with converters into
 * the domain entities. A missing data field gives a domain wrapper that holds null.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.homecontent.OfferEntity
import com.brilatix.entities.homecontent.OfferResponseEntity

data class Event(val data: EventPost?) {
    fun toDomainEntity() = EventEntity(data?.toDomainEntity())
}

data class EventPost(
    val uuid: String,
    val title: String?,
    val startsAt: String?,
    val endsAt: String?,
    val location: String?,
    val isAttending: Boolean?,
    val attendeesCount: Int?
) {
    /**
     * Fields are copied in constructor order. isAttending and attendeesCount stay null when the
     * server leaves them out.
     */
    fun toDomainEntity() = EventPostEntity(uuid, title, startsAt, endsAt, location, isAttending, attendeesCount)
}

data class OfferResponse(val data: Offer?) {
    fun toDomainEntity() = OfferResponseEntity(data?.toDomainEntity())
}

data class Offer(val uuid: String, val title: String?, val isClaimed: Boolean?) {
    fun toDomainEntity() = OfferEntity(uuid, title, isClaimed)
}
