/*
 * Home screen content of a building, offered three ways: RxJava Singles and Observables, coroutine
 * Flows of Resource states with suspend counterparts, and numbered pages of categories and their
 * content. Each call with Cached in its name has a call of the same name without it. Two calls,
 * loadHomeContentForCategory and loadHomeScreenCategories, also have an overload that takes a
 * customUrl first. getCategories and getCategoryContent are the only members with bodies: each
 * wraps the matching load call, so an implementation need only supply the load calls.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoriesPageEntity
import com.brilatix.entities.homecontent.CategoryContentPageEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.CategoryTypeEntity
import com.brilatix.entities.homecontent.LoadHomeContentRequestEntity

import io.reactivex.Observable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

interface HomeScreenContentRepository {
    fun loadCachedFirstHomeScreenContent(buildingUuid: String): Single<List<CategoryDataEntity>>

    /**
     * Callers get a deprecation warning that names loadCachedHomeContent as the replacement.
     */
    @Deprecated("Deprecated. Use loadCachedHomeContent")
    fun loadCachedSpotlightItems(buildingUuid: String): Single<List<CategoryDataEntity>>

    /**
     * offset has no counterpart in loadCachedFirstHomeScreenContent, which takes the building
     * only.
     */
    fun loadFirstHomeScreenContent(buildingUuid: String, offset: Int): Single<List<CategoryDataEntity>>

    /**
     * A page of the home screen; once a page comes back empty, later pages fail with
     * HomeScreenContentAllEntitiesException until pages 0 or 1 start over.
     */
    fun loadHomeScreenContent(buildingUuid: String, offset: Int): Observable<Resource<List<CategoryDataEntity>>>

    /**
     * The message names two replacements: categories first, then each category's content.
     */
    @Deprecated("Deprecated. Use loadHomeScreenCategories and loadHomeContentForCategory")
    fun loadSpotlightItems(buildingUuid: String): Single<List<CategoryDataEntity>>

    /**
     * Takes a list of category types where loadHomeContent takes one, and a nullable limit.
     */
    fun loadCachedHomeContent(
        buildingUuid: String,
        categoryTypes: List<CategoryTypeEntity>,
        categoriesLimit: Int?
    ): Single<List<CategoryDataEntity>>

    /**
     * The parameter is spelled buildingUUid here and in the other category content calls, so
     * Kotlin callers using named arguments must match that spelling.
     */
    fun loadCachedHomeContentForCategory(buildingUUid: String, categoryUuid: String): Single<List<CategoryInfoEntity>>

    fun loadCachedHomeScreenCategories(
        buildingUuid: String,
        categoryTypes: List<CategoryTypeEntity>,
        limit: Int?
    ): Single<List<CategoryDataEntity>>

    /**
     * Limits and offsets are separate for the categories and for the content inside each; all four
     * are nullable.
     */
    fun loadHomeContent(
        buildingUuid: String,
        categoryType: CategoryTypeEntity,
        categoriesLimit: Int?,
        categoriesOffset: Int?,
        contentLimit: Int?,
        contentOffset: Int?
    ): Single<List<CategoryDataEntity>>

    /**
     * Takes its parameters as one request entity in place of six separate arguments.
     */
    fun loadHomeContent(requestEntity: LoadHomeContentRequestEntity): Single<List<CategoryDataEntity>>

    fun loadHomeContentForCategory(
        buildingUUid: String,
        categoryUuid: String,
        limit: Int?,
        offset: Int?
    ): Single<List<CategoryInfoEntity>>

    /**
     * customUrl comes first and may be null; the remaining parameters match the overload above.
     */
    fun loadHomeContentForCategory(
        customUrl: String?,
        buildingUUid: String,
        categoryUuid: String,
        limit: Int?,
        offset: Int?
    ): Single<List<CategoryInfoEntity>>

    /**
     * categoryType may be null here, unlike in loadHomeContent.
     */
    fun loadHomeScreenCategories(
        buildingUuid: String,
        categoryType: CategoryTypeEntity?,
        limit: Int?,
        offset: Int?
    ): Single<List<CategoryDataEntity>>

    fun loadHomeScreenCategories(
        customUrl: String?,
        buildingUuid: String,
        categoryType: CategoryTypeEntity?,
        limit: Int?,
        offset: Int?
    ): Single<List<CategoryDataEntity>>

    /**
     * The caller supplies how to fetch: categoriesResolver maps a String to categories and
     * contentResolver maps a String and a category to a category, with forOnboarding passed
     * alongside as a flag.
     */
    fun getHomeScreenContent(
        buildingUuid: String,
        forOnboarding: Boolean,
        categoriesResolver: (String) -> Single<List<CategoryDataEntity>>,
        contentResolver: (String, CategoryDataEntity) -> Single<CategoryDataEntity>
    ): Single<List<CategoryDataEntity>>

    /**
     * A Flow that can emit several Resource states; its suspend counterpart returns one Resource.
     */
    fun loadHomeContents(buildingUuid: String): Flow<Resource<List<CategoryDataEntity>>>

    suspend fun loadCachedHomeContents(buildingUuid: String): Resource<List<CategoryDataEntity>>

    /**
     * key chooses which main menu categories load; the cached call takes the same key.
     */
    fun loadMainMenuCategoriesEntity(buildingUuid: String, key: String): Flow<Resource<List<CategoryDataEntity>>>

    suspend fun loadCachedMainMenuCategoriesEntity(buildingUuid: String, key: String): Resource<List<CategoryDataEntity>>

    fun loadSpotlightsDataEntity(buildingUuid: String): Flow<Resource<List<CategoryDataEntity>>>

    suspend fun loadCachedSpotlightsDataEntity(buildingUuid: String): Resource<List<CategoryDataEntity>>

    /** Page [page] (from 0) of the building's content categories. */
    fun loadCategories(buildingUuid: String, page: Int): Single<CategoriesPageEntity>

    /** Page [page] (from 0) of a category's content. */
    fun loadCategoryContent(buildingUuid: String, categoryUuid: String, page: Int): Single<CategoryContentPageEntity>

    /**
     * Converts the Single to an Observable that emits its one value, or its error, and then
     * completes; an implementation may still override it.
     */
    fun getCategories(buildingUuid: String, page: Int): Observable<CategoriesPageEntity> =
        loadCategories(buildingUuid, page).toObservable()

    /**
     * The same conversion for loadCategoryContent, with pages again counted from 0.
     */
    fun getCategoryContent(buildingUuid: String, categoryUuid: String, page: Int): Observable<CategoryContentPageEntity> =
        loadCategoryContent(buildingUuid, categoryUuid, page).toObservable()
}
