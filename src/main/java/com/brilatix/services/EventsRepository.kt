/*
 * Event attendance and offer claims, each a Single of the updated entity, plus one event loaded as
 * an Observable of Resource states.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.entities.homecontent.OfferResponseEntity

import io.reactivex.Observable
import io.reactivex.Single

interface EventsRepository {
    fun acceptAttendance(buildingUuid: String, eventUuid: String): Single<EventEntity>

    /**
     * Cancelling needs only the event uuid, while accepting also needs the building.
     */
    fun cancelAttendance(eventUuid: String): Single<EventEntity>

    fun cancelClaimedOffer(buildingUuid: String, offerUuid: String): Single<OfferResponseEntity>

    fun claimOffer(buildingUuid: String, offerUuid: String): Single<OfferResponseEntity>

    fun loadEvent(eventUuid: String): Observable<Resource<EventEntity>>
}
