/*
 * Building content and its sanitized rich-text tags: three Single calls each take a building uuid
 * and return a tag list, and loadContent streams Resource-wrapped content for a request through an
 * Observable.
 */
package com.brilatix.services

import com.brilatix.app.data.homecontent.entities.UniversalContentRequest
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.UniversalContentEntity
import com.brilatix.entities.richtext.SanitizedTagEntity

import io.reactivex.Observable
import io.reactivex.Single

interface UniversalContentRepository {
    fun loadSanitizedTags(buildingUuid: String): Single<List<SanitizedTagEntity>>

    fun getSanitizedTagsForBuilding(buildingUuid: String): Single<List<SanitizedTagEntity>>

    fun loadCachedSanitizedTags(buildingUuid: String): Single<List<SanitizedTagEntity>>

    fun loadContent(request: UniversalContentRequest): Observable<Resource<UniversalContentEntity>>
}
