package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryDataEntity
import kotlinx.coroutines.flow.Flow

interface HomeScreenContentRepository {
    fun loadHomeContents(buildingUuid: String): Flow<Resource<List<CategoryDataEntity>>>

    suspend fun loadCachedHomeContents(buildingUuid: String): Resource<List<CategoryDataEntity>>

    fun loadMainMenuCategoriesEntity(buildingUuid: String, key: String): Flow<Resource<List<CategoryDataEntity>>>

    suspend fun loadCachedMainMenuCategoriesEntity(buildingUuid: String, key: String): Resource<List<CategoryDataEntity>>

    fun loadSpotlightsDataEntity(buildingUuid: String): Flow<Resource<List<CategoryDataEntity>>>

    suspend fun loadCachedSpotlightsDataEntity(buildingUuid: String): Resource<List<CategoryDataEntity>>
}
