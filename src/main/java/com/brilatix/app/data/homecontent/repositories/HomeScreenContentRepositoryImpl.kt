/*
 * Serves a building's home-screen categories, main-menu categories, spotlights and paged content,
 * adding entry points over the loaders and DAOs of the base class. Remote calls come back as a
 * Flow that emits Loading, then a success or error resource. Cached calls are suspend functions
 * that wrap a local read in a success and throw when that read fails. Paged calls ask for
 * PAGE_SIZE items at offset page times PAGE_SIZE and derive the next page number from how many
 * items came back.
 */
package com.brilatix.app.data.homecontent.repositories

import android.content.SharedPreferences

import com.brilatix.app.data.homecontent.database.dao.HomeContentDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenContentDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenSpotlightContentDao
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.app.data.homescreen.repositories.await
import com.brilatix.app.data.homescreen.repositories.toResourceFlow
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoriesPageEntity
import com.brilatix.entities.homecontent.CategoryContentPageEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.PaginationEntity

import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

import javax.inject.Inject

class HomeScreenContentRepositoryImpl @Inject constructor(
    sharedPreferences: SharedPreferences,
    private val service: HomeScreenContentApiService,
    homeScreenContentDao: HomeScreenContentDao,
    homeScreenSpotlightContentDao: HomeScreenSpotlightContentDao,
    private val homeContentDao: HomeContentDao
) : BaseHomeScreenContentRepositoryImpl(
    sharedPreferences, service, homeScreenContentDao, homeScreenSpotlightContentDao, homeContentDao
) {
    /**
     * Always the first page, at offset 0.
     */
    override fun loadHomeContents(buildingUuid: String): Flow<Resource<List<CategoryDataEntity>>> =
        loadFirstHomeScreenContent(buildingUuid, 0).toResourceFlow()

    override suspend fun loadCachedHomeContents(buildingUuid: String): Resource<List<CategoryDataEntity>> =
        Resource.success(loadCachedFirstHomeScreenContent(buildingUuid).await())

    /** The categories filed under [key] (their type), kept locally under it. */
    override fun loadMainMenuCategoriesEntity(buildingUuid: String, key: String): Flow<Resource<List<CategoryDataEntity>>> =
        service.getHomeScreenCategories(buildingUuid, key, null, null, true)
            .doOnSuccess { homeContentDao.insertCategory(buildingUuid, key, it.categories.orEmpty()) }
            .map { response -> response.categories.orEmpty().map { it.toEntity() } }
            .subscribeOn(subscribeOnScheduler)
            .toResourceFlow()

    /**
     * Reads on subscribeOnScheduler and suspends until done. The key goes in as a one-item type
     * list, and a failed read is thrown rather than turned into an error resource.
     */
    override suspend fun loadCachedMainMenuCategoriesEntity(buildingUuid: String, key: String): Resource<List<CategoryDataEntity>> =
        Resource.success(
            Single.fromCallable { homeContentDao.findAllCategoriesOfType(buildingUuid, listOf(key), null) }
                .subscribeOn(subscribeOnScheduler)
                .await()
        )

    @Suppress("DEPRECATION")
    override fun loadSpotlightsDataEntity(buildingUuid: String): Flow<Resource<List<CategoryDataEntity>>> =
        loadSpotlightItems(buildingUuid).toResourceFlow()

    @Suppress("DEPRECATION")
    override suspend fun loadCachedSpotlightsDataEntity(buildingUuid: String): Resource<List<CategoryDataEntity>> =
        Resource.success(loadCachedSpotlightItems(buildingUuid).await())

    /** A full page means there may be another. */
    private fun nextPage(page: Int, size: Int) = PaginationEntity(if (size == PAGE_SIZE) page + 1 else null)

    /**
     * Page 2 asks for offset 20. Ten items back make the next page 3 and seven make it null, so a
     * last page of exactly ten items is followed by one request that comes back empty.
     */
    override fun loadCategories(buildingUuid: String, page: Int): Single<CategoriesPageEntity> =
        loadHomeScreenCategories(buildingUuid, null, PAGE_SIZE, page * PAGE_SIZE)
            .map { CategoriesPageEntity(it, nextPage(page, it.size)) }

    /**
     * Same paging for one category's cards: a category with 25 cards takes pages 0, 1 and 2, and
     * the last page holds 5 cards and has no next page.
     */
    override fun loadCategoryContent(buildingUuid: String, categoryUuid: String, page: Int): Single<CategoryContentPageEntity> =
        loadHomeContentForCategory(buildingUuid, categoryUuid, PAGE_SIZE, page * PAGE_SIZE)
            .map { CategoryContentPageEntity(it, nextPage(page, it.size)) }

    companion object {
        /**
         * Serves both as the request limit and as the full-page test in nextPage, so changing it
         * changes both together.
         */
        private const val PAGE_SIZE = 10
    }
}
