/*
 * Promoted content per building uuid, for coroutines: a Flow that can emit several Resources, and
 * a suspend call that returns one.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryDataEntity
import kotlinx.coroutines.flow.Flow

interface PromotedContentRepository {
    fun loadPromotedDataEntity(buildingUuid: String): Flow<Resource<CategoryDataEntity>>

    suspend fun loadCachedPromotedDataEntity(buildingUuid: String): Resource<CategoryDataEntity>
}
