package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.UniversalContentDao
import com.brilatix.app.data.homecontent.database.entities.UniversalContentDb
import com.brilatix.app.data.homecontent.entities.UniversalContentData
import com.brilatix.app.data.homecontent.entities.UniversalContentRequest
import com.brilatix.app.data.homecontent.entities.UniversalContentResponse
import com.brilatix.app.data.richtext.database.dao.SanitizedTagDao
import com.brilatix.app.data.richtext.database.entities.SanitizedTagDb
import com.brilatix.app.data.richtext.entities.SanitizedTagResponse
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.UniversalContentEntity
import com.brilatix.entities.richtext.SanitizedTagEntity

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.concurrent.Callable

/**
 * Keeps the server's tags of a building as its stored tags.
 */
fun storeTagsConsumer(buildingUuid: String, dao: SanitizedTagDao) = Consumer<SanitizedTagResponse> { response ->
    dao.replaceTags(buildingUuid, response.data?.sanitizedTags.orEmpty().map { SanitizedTagDb(buildingUuid, it.uuid, it.tag) })
}

val sanitizedTagBoundMapper = Function<SanitizedTagResponse, List<SanitizedTagEntity>> { response ->
    response.data?.sanitizedTags?.map { it.toDomainEntity() } ?: emptyList()
}

/**
 * Tags that can't be had are none.
 */
val sanitizedTagsErrorFallback = Function<Throwable, List<SanitizedTagEntity>> { emptyList() }

/**
 * Stored tags are used as they are; with none stored, they are loaded from the server.
 */
fun sanitizedTagsFlatMapper(repository: UniversalContentRepositoryImpl, buildingUuid: String) =
    Function<List<SanitizedTagEntity>, SingleSource<List<SanitizedTagEntity>>> { cached ->
        if (cached.isEmpty()) repository.loadSanitizedTags(buildingUuid) else Single.just(cached)
    }

fun cachedSanitizedTagsCallable(dao: SanitizedTagDao, buildingUuid: String) = Callable<List<SanitizedTagDb>> {
    dao.getTags(buildingUuid)
}

val cachedTagBoundMapper = Function<List<SanitizedTagDb>, List<SanitizedTagEntity>> { tags ->
    tags.map { SanitizedTagEntity(it.uuid, it.tag) }
}

val cachedTagsErrorFallback = Function<Throwable, List<SanitizedTagEntity>> { emptyList() }

/**
 * The content of a resource as a domain entity; status and error are kept.
 */
val resourceResponseToEntityMapper =
    Function<Resource<UniversalContentResponse>, Resource<UniversalContentEntity>> { resource ->
        Resource(resource.status, resource.data?.data?.content?.toDomainEntity(), resource.error)
    }

/**
 * The stored content item asked for (none fails the read).
 */
fun universalContentCallable(dao: UniversalContentDao, request: UniversalContentRequest) = Callable<UniversalContentResponse> {
    dao.getContent(request.contentUuid)?.let { UniversalContentResponse(UniversalContentData(it.toDataEntity())) }
}

/**
 * Stores the content item of a response; a response without one stores nothing and gives -1.
 */
fun universalContentSaveCallable(dao: UniversalContentDao, response: UniversalContentResponse) = Callable<Long> {
    response.data?.content?.let { dao.insert(UniversalContentDb(it.uuid, it.title, it.body, it.imageUrl)) } ?: -1L
}
