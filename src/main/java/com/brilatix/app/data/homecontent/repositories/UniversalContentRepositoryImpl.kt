/*
 * Loads universal home-screen content, keyed by building and content UUID, through the
 * NetworkBoundResource base, and separately manages each building's sanitized tag list. The binder
 * overrides give the base class a local source backed by UniversalContentDao and a remote source
 * backed by getContentByUuid. The tag methods build on each other: getSanitizedTagsForBuilding
 * starts from the cached tags and then hands them, together with this repository, to
 * sanitizedTagsFlatMapper.
 */
package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.UniversalContentDao
import com.brilatix.app.data.homecontent.entities.UniversalContentRequest
import com.brilatix.app.data.homecontent.entities.UniversalContentResponse
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.app.data.richtext.database.dao.SanitizedTagDao
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.UniversalContentEntity
import com.brilatix.entities.richtext.SanitizedTagEntity
import com.brilatix.services.UniversalContentRepository

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

class UniversalContentRepositoryImpl @Inject constructor(
    private val service: HomeScreenContentApiService,
    private val dao: UniversalContentDao,
    private val sanitizedTagDao: SanitizedTagDao
) : NetworkBoundResource<UniversalContentRequest, UniversalContentResponse>(),
    UniversalContentRepository {

    override fun loadSanitizedTags(buildingUuid: String): Single<List<SanitizedTagEntity>> {
        // The store consumer runs in doOnSuccess before the mapping, so it receives the raw API
        // response. A failure in the request, the store or the mapper is replaced by the value
        // from sanitizedTagsErrorFallback, so the Single does not error.
        return service.getTagsToSanitize(buildingUuid)
            .doOnSuccess(storeTagsConsumer(buildingUuid, sanitizedTagDao))
            .map(sanitizedTagBoundMapper)
            .onErrorReturn(sanitizedTagsErrorFallback)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun getSanitizedTagsForBuilding(buildingUuid: String): Single<List<SanitizedTagEntity>> {
        // A failure in the cache read is first caught by cachedTagsErrorFallback inside
        // loadCachedSanitizedTags. Any error from the Single that sanitizedTagsFlatMapper returns
        // falls through to sanitizedTagsErrorFallback here.
        return loadCachedSanitizedTags(buildingUuid)
            .flatMap(sanitizedTagsFlatMapper(this, buildingUuid))
            .onErrorReturn(sanitizedTagsErrorFallback)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun loadCachedSanitizedTags(buildingUuid: String): Single<List<SanitizedTagEntity>> {
        // The DAO read is deferred until subscription, and a thrown exception or a mapping failure
        // yields the value from cachedTagsErrorFallback instead of an error.
        return Single.fromCallable(cachedSanitizedTagsCallable(sanitizedTagDao, buildingUuid))
            .map(cachedTagBoundMapper)
            .onErrorReturn(cachedTagsErrorFallback)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun loadContent(request: UniversalContentRequest): Observable<Resource<UniversalContentEntity>> {
        // Each Resource from the inherited fetchResource is converted by
        // resourceResponseToEntityMapper into the entity form.
        return super.fetchResource(request)
            .map(resourceResponseToEntityMapper)
    }

    override fun getLocalResourceBinder(): LocalResourceBinder<UniversalContentRequest, UniversalContentResponse> {
        return object : LocalResourceBinder<UniversalContentRequest,
                UniversalContentResponse> {

            override fun getResourceObservable(
                query: UniversalContentRequest
            ): Observable<UniversalContentResponse> {
                return Observable.fromCallable(universalContentCallable(dao, query))
            }

            /**
             * Only the response is passed to universalContentSaveCallable and the query is
             * ignored, so whatever the save relies on has to come from the response itself.
             */
            override fun saveResource(
                query: UniversalContentRequest,
                resource: UniversalContentResponse
            ): Single<Long> = Single.fromCallable(universalContentSaveCallable(dao, resource))
        }
    }

    override fun getRemoteResourceBinder(): RemoteResourceBinder<UniversalContentRequest,
            UniversalContentResponse> {
        return object : RemoteResourceBinder<UniversalContentRequest, UniversalContentResponse> {
            /**
             * Both UUIDs from the request are sent to the service, and toObservable turns its
             * Single into a stream with one response or an error.
             */
            override fun getResourceObservable(
                query: UniversalContentRequest
            ): Observable<UniversalContentResponse> = service
                .getContentByUuid(query.buildingUuid, query.contentUuid)
                .toObservable()
        }
    }
}
