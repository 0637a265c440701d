/*
 * Implements the events repository: attendance and offer actions go straight to the API service,
 * and single events come through the network-bound resource base class. Each action maps the
 * network response to a domain entity. The request runs on the subscribe scheduler and results
 * arrive on the observe scheduler, both taken from a supertype. Event loading goes through
 * fetchResource, which gets a local binder backed by the DAO and a remote binder backed by the
 * service. The Resource it emits is converted from Event to EventEntity.
 */
package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.EventsDao
import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.entities.homecontent.OfferResponseEntity
import com.brilatix.services.EventsRepository

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

class EventsRepositoryImpl @Inject constructor(private val service: HomeScreenContentApiService,
                                               private val dao: EventsDao) :
        NetworkBoundResource<String, Event>(), EventsRepository {

    /**
     * Work starts only on subscription. subscribeOn moves the network call and mapping off the
     * caller's thread, and observeOn decides where the subscriber receives the EventEntity or the
     * error.
     */
    override fun acceptAttendance(buildingUuid: String,
                                  eventUuid: String): Single<EventEntity> =
            service.acceptAttendance(buildingUuid, eventUuid)
                    .map { response ->
                        response.toDomainEntity()
                    }.subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)

    override fun cancelAttendance(eventUuid: String): Single<EventEntity> =
            service.cancelAttendance(eventUuid)
                    .map { response ->
                        response.toDomainEntity()
                    }.subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)

    override fun cancelClaimedOffer(buildingUuid: String,
                                    offerUuid: String): Single<OfferResponseEntity> =
            service.cancelClaimedOffer(buildingUuid, offerUuid)
                    .map { response ->
                        response.toDomainEntity()
                    }.subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)

    override fun claimOffer(buildingUuid: String,
                            offerUuid: String): Single<OfferResponseEntity> =
            service.claimOffer(buildingUuid, offerUuid)
                    .map { response ->
                        response.toDomainEntity()
                    }.subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)

    override fun getLocalResourceBinder(): LocalResourceBinder<String, Event>? =
            object : LocalResourceBinder<String, Event> {

                // fromCallable defers the DAO read until subscription and emits one item; under
                // RxJava 2 a null from getEvent surfaces as an error instead of an item.
                override fun getResourceObservable(query: String): Observable<Event> =
                        Observable.fromCallable { dao.getEvent(query) }

                // The query key is ignored: the event is saved as given and the DAO's Long result
                // is emitted.
                override fun saveResource(query: String,
                                          resource: Event): Single<Long> =
                        Single.fromCallable { dao.saveEvent(resource) }
            }

    override fun getRemoteResourceBinder(): RemoteResourceBinder<String, Event>? =
            object : RemoteResourceBinder<String, Event> {

                // The event uuid is the query for the remote call, and the service's single
                // response is turned into an Observable to match the binder contract.
                override fun getResourceObservable(query: String): Observable<Event> =
                        service.getEvent(query)
                                .toObservable()
            }

    /**
     * Status and error pass through unchanged, and data is mapped only when present. The when has
     * no else, so any new Status value needs its own branch here.
     */
    override fun loadEvent(eventUuid: String): Observable<Resource<EventEntity>> =
            fetchResource(eventUuid)
                    .map { resource ->
                        when (resource.status) {
                            Status.LOADING -> Resource.loading(resource.data?.toDomainEntity())
                            Status.ERROR -> Resource.error(resource.error, resource.data?.toDomainEntity())
                            Status.SUCCESS -> Resource.success(resource.data?.toDomainEntity())
                        }
                    }
}
