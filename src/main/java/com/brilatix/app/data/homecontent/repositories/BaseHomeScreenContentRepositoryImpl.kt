/*
 * Loads a building's home-screen categories and their content cards from
 * HomeScreenContentApiService and caches them through three DAOs. Network readers store successful
 * responses, and several cache readers turn failures into empty lists. The paged feed goes through
 * NetworkBoundResource: fetchResource uses the local and remote binders defined at the bottom, and
 * the mutable hasNext flag carries the end-of-feed state from one call to the next.
 * getHomeScreenContent is the shared pipeline: it takes a category loader and a per-category
 * content loader, and the cached, network and custom-URL loadHomeContent variants plug into it.
 * The index helpers at the end compute position values from the content DAO.
 */
package com.brilatix.app.data.homecontent.repositories

import android.content.SharedPreferences
import com.brilatix.app.data.homecontent.database.dao.HomeContentDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenContentDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenSpotlightContentDao
import com.brilatix.app.data.homecontent.entities.CategoryData
import com.brilatix.app.data.homecontent.entities.HomeScreenContentRequest
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.utils.extensions.insertBuildingUuid
import com.brilatix.core.utils.extensions.insertCategoryUuid
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.CategoryTypeEntity
import com.brilatix.entities.homecontent.LoadHomeContentRequestEntity
import com.brilatix.services.HomeScreenContentRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * Subclasses supply the schedulers returned by getSubscribeOnScheduler and getObserveOnScheduler,
 * which every Rx chain here uses.
 */
abstract class BaseHomeScreenContentRepositoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val service: HomeScreenContentApiService,
    private val homeScreenContentDao: HomeScreenContentDao,
    private val homeScreenSpotlightContentDao: HomeScreenSpotlightContentDao,
    private val homeContentDao: HomeContentDao
) : NetworkBoundResource<HomeScreenContentRequest, List<CategoryData>>(),
    HomeScreenContentRepository {

    /**
     * Shared paging state for loadHomeScreenContent. A call with offset 0 or 1 sets it back to
     * true, and a successful empty page sets it to false. While it is false, later calls fail at
     * once and make no request.
     */
    var hasNext: Boolean = true

    /**
     * loadHomeScreenContent emits this once the feed is exhausted, and there it is always built
     * with the default empty list.
     */
    class HomeScreenContentAllEntitiesException(val homeScreenEntities: List<CategoryDataEntity> = listOf()) : RuntimeException()

    companion object {
        /**
         * Page size. It is the limit of every paged request, and loadHomeScreenContent also
         * multiplies the page number by it to get the item offset.
         */
        const val DEFAULT_LIMIT = 4
        const val DEFAULT_OFFSET = 0
        const val DEFAULT_CATEGORIES_OFFSET = 10
        const val DEFAULT_CATEGORIES_LIMIT = 10
        /**
         * Lowest index the index helpers return. It is also added to the last stored index to get
         * the next free slot.
         */
        const val MIN_INDEX = 1L
        /**
         * Offsets below this value count as a fresh start: they reset hasNext and clear the
         * building's cached first-screen content before storing.
         */
        const val RESET_PAGE_LIMIT = 2
    }

    override fun loadCachedFirstHomeScreenContent(buildingUuid: String): Single<List<CategoryDataEntity>> =
            Single.defer {
                // Single.defer means the DAO is read only on subscription, and any error from the
                // read becomes an empty list below.
                Single.just(homeScreenContentDao.getContentForBuilding(buildingUuid).map { category -> category.toEntity() })
            }
                    .onErrorReturn { emptyList() }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())

    @Deprecated("Deprecated. Use loadCachedHomeContent")
    override fun loadCachedSpotlightItems(buildingUuid: String): Single<List<CategoryDataEntity>> =
            Single.defer {
                Single.just(homeScreenSpotlightContentDao.getContentForBuilding(buildingUuid).map { category -> category.toEntity() })
            }
                    .onErrorReturn { emptyList() }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())

    /**
     * Unlike loadHomeScreenContent, the offset goes to the service unscaled.
     */
    override fun loadFirstHomeScreenContent(buildingUuid: String, offset: Int): Single<List<CategoryDataEntity>> =
            service.getHomeScreenContent(buildingUuid, DEFAULT_LIMIT, offset)
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())
                    .flatMap { content ->
                        Single.just(content.categories.orEmpty())
                    }.flatMap { categories ->
                        Single.just(categories.map { category -> category.toEntity() })
                    }
                    // Falls back to the cached content when loading fails
                    .onErrorResumeNext {
                        // The cached list takes the same store step as fresh data. So for offset 0
                        // or 1, the fallback rows are deleted and inserted again.
                        loadCachedFirstHomeScreenContent(buildingUuid)
                    }
                    .flatMap { homeScreenContent ->
                        Completable.fromAction {
                            // Page 0 and page 1 both replace the building's cached content. Higher
                            // offsets only append.
                            if (offset < RESET_PAGE_LIMIT) {
                                homeScreenContentDao.deleteAllByBuilding(buildingUuid)
                            }
                            homeScreenContentDao.insertCategory(homeScreenContent)
                        }.andThen(Single.just(homeScreenContent))
                    }

    override fun loadHomeScreenContent(buildingUuid: String, offset: Int): Observable<Resource<List<CategoryDataEntity>>> {
        // Any offset below RESET_PAGE_LIMIT restarts paging, even after an earlier empty page
        // ended it.
        if (offset < RESET_PAGE_LIMIT) hasNext = true

        return if (hasNext) {
            // Page numbers become item offsets: offset 3 with a limit of 4 asks for items 12 to
            // 15.
            val request = HomeScreenContentRequest(
                    buildingUuid = buildingUuid,
                    limit = DEFAULT_LIMIT,
                    offset = offset * DEFAULT_LIMIT
            )
            // The status and error of each emitted resource pass through unchanged. Only the data
            // is mapped to entities.
            fetchResource(request)
                    .map { resource ->
                        Resource(
                                resource.status,
                                resource.data?.map { category -> category.toEntity() },
                                resource.error
                        )
                    }
                    .flatMap { homeScreenContentResource ->
                        // An empty successful page means there is nothing more to load
                        if (homeScreenContentResource.status == Resource.Status.SUCCESS &&
                                homeScreenContentResource.data.isNullOrEmpty()) {
                            // This changes only later calls. The empty page itself is still
                            // emitted as a success.
                            hasNext = false
                        }
                        Observable.just(homeScreenContentResource)
                    }
        } else Observable.error(HomeScreenContentAllEntitiesException())
    }

    @Deprecated("Deprecated. Use loadHomeScreenCategories and loadHomeContentForCategory")
    override fun loadSpotlightItems(buildingUuid: String): Single<List<CategoryDataEntity>> =
            service.getSpotlightItems(buildingUuid)
                    .doOnSuccess { content ->
                        homeScreenSpotlightContentDao.deleteAllByBuilding(buildingUuid)
                        // The building's cached spotlight rows are replaced as a whole before the
                        // mapped list is returned.
                        homeScreenSpotlightContentDao.insert(content.categories.orEmpty())
                    }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())
                    .flatMap { content ->
                        Single.just(content.categories.orEmpty().map { category -> category.toEntity() })
                    }

    /**
     * Both the categories and each category's contents come from homeContentDao. Category reads
     * fall back to an empty list, but a failing content read fails the whole result.
     */
    override fun loadCachedHomeContent(
            buildingUuid: String,
            categoryTypes: List<CategoryTypeEntity>,
            categoriesLimit: Int?
    ): Single<List<CategoryDataEntity>> =
            getHomeScreenContent(
                    buildingUuid = buildingUuid,
                    forOnboarding = false,
                    categoriesResolver = { uuid ->
                        loadCachedHomeScreenCategories(uuid, categoryTypes, categoriesLimit)
                    },
                    contentResolver = { uuid, category ->
                        loadCachedHomeContentForCategory(uuid, category.uuid ?: "")
                                .map { categoryInfo ->
                                    category.copy(
                                            contents = categoryInfo
                                    )
                                }
                    }
            )

    override fun loadCachedHomeContentForCategory(buildingUUid: String, categoryUuid: String): Single<List<CategoryInfoEntity>> =
            Single.fromCallable {
                // No onErrorReturn here, so a DAO error reaches the subscriber, unlike
                // loadCachedHomeScreenCategories.
                homeContentDao.findAllContentForCategory(buildingUUid, categoryUuid)
            }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())

    override fun loadCachedHomeScreenCategories(buildingUuid: String, categoryTypes: List<CategoryTypeEntity>, limit: Int?): Single<List<CategoryDataEntity>> =
            Single.fromCallable {
                // Only the type names are passed to the DAO. A null limit is passed through as
                // given.
                homeContentDao.findAllCategoriesOfType(buildingUuid, categoryTypes.map { it.typeName }, limit)
            }
                    .onErrorReturn { emptyList() }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())

    /**
     * Network version of loadCachedHomeContent. Every category and content fetch is also written
     * to homeContentDao, and any single failed request fails the whole list.
     */
    override fun loadHomeContent(
            buildingUuid: String,
            categoryType: CategoryTypeEntity,
            categoriesLimit: Int?,
            categoriesOffset: Int?,
            contentLimit: Int?,
            contentOffset: Int?
    ): Single<List<CategoryDataEntity>> =
            getHomeScreenContent(
                    buildingUuid = buildingUuid,
                    forOnboarding = false,
                    categoriesResolver = { uuid ->
                        loadHomeScreenCategories(uuid, categoryType, categoriesLimit, categoriesOffset)
                    },
                    contentResolver = { uuid, category ->
                        loadHomeContentForCategory(uuid, category.uuid ?: "", contentLimit, contentOffset)
                                .map { categoryInfo ->
                                    category.copy(
                                            contents = categoryInfo
                                    )
                                }
                    }
            )


    /**
     * Cards are stored under both the building uuid and the category uuid before emission. A null
     * cards field is stored and returned as an empty list.
     */
    override fun loadHomeContentForCategory(
            buildingUUid: String,
            categoryUuid: String,
            limit: Int?,
            offset: Int?
    ): Single<List<CategoryInfoEntity>> =
            service.getContentForCategory(buildingUUid, categoryUuid, limit, offset)
                    .doOnSuccess { content ->
                        homeContentDao.insertContent(buildingUUid, categoryUuid, content.cards.orEmpty())
                    }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())
                    .map { content ->
                        content.cards ?: emptyList()
                    }

    /**
     * The category type name may be null; it is passed as is to the service and to the DAO insert.
     */
    override fun loadHomeScreenCategories(buildingUuid: String, categoryType: CategoryTypeEntity?, limit: Int?, offset: Int?): Single<List<CategoryDataEntity>> =
            service.getHomeScreenCategories(buildingUuid, categoryType?.typeName, limit, offset, true)
                    .doOnSuccess { response ->
                        homeContentDao.insertCategory(buildingUuid, categoryType?.typeName, response.categories.orEmpty())
                    }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())
                    .flatMap { response ->
                        Single.just(response.categories.orEmpty().map { category -> category.toEntity() })
                    }

    /**
     * Same flow as the other loadHomeContent, but requests go to the URLs carried in
     * requestEntity, with building and category uuids filled in by insertBuildingUuid and
     * insertCategoryUuid.
     */
    override fun loadHomeContent(
            requestEntity: LoadHomeContentRequestEntity
    ): Single<List<CategoryDataEntity>> =
            getHomeScreenContent(
                    buildingUuid = requestEntity.buildingUuid,
                    forOnboarding = false,
                    categoriesResolver = { uuid ->
                        loadHomeScreenCategories(
                                insertBuildingUuid(requestEntity.categoriesRequestUrl, uuid),
                                uuid,
                                requestEntity.categoryType,
                                requestEntity.categoryLimit,
                                requestEntity.categoryOffset
                        )
                    },
                    contentResolver = { uuid, category ->
                        loadHomeContentForCategory(
                                insertCategoryUuid(insertBuildingUuid(requestEntity.contentRequestUrl, uuid), category.uuid ?: ""),
                                uuid,
                                category.uuid ?: "",
                                requestEntity.contentLimit,
                                requestEntity.contentOffset
                        ).map { categoryInfo ->
                            category.copy(
                                    contents = categoryInfo
                            )
                        }
                    }
            )


    /**
     * The custom URL gets the building uuid and then the category uuid filled in before the
     * request. Caching matches the standard loadHomeContentForCategory.
     */
    override fun loadHomeContentForCategory(
            customUrl: String?,
            buildingUUid: String,
            categoryUuid: String,
            limit: Int?,
            offset: Int?
    ): Single<List<CategoryInfoEntity>> =
            service.getContentForCategoryCustomUrl(insertCategoryUuid(insertBuildingUuid(customUrl, buildingUUid), categoryUuid), limit, offset)
                    .doOnSuccess { content ->
                        homeContentDao.insertContent(buildingUUid, categoryUuid, content.cards.orEmpty())
                    }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())
                    .map { content ->
                        content.cards ?: emptyList()
                    }

    /**
     * customUrl goes to the service without uuid filling, so the caller must supply a complete
     * URL. The loadHomeContent request variant does this with insertBuildingUuid.
     */
    override fun loadHomeScreenCategories(
            customUrl: String?,
            buildingUuid: String,
            categoryType: CategoryTypeEntity?,
            limit: Int?,
            offset: Int?
    ): Single<List<CategoryDataEntity>> =
            service.getHomeScreenCategoriesCustomUrl(customUrl, categoryType?.typeName, limit, offset, true)
                    .doOnSuccess { response ->
                        homeContentDao.insertCategory(buildingUuid, categoryType?.typeName, response.categories.orEmpty())
                    }
                    .subscribeOn(getSubscribeOnScheduler())
                    .observeOn(getObserveOnScheduler())
                    .flatMap { response ->
                        Single.just(response.categories.orEmpty().map { category -> category.toEntity() })
                    }

    /**
     * Resolves the categories, then runs contentResolver for each one, and collects the filled
     * categories into one list.
     */
    override fun getHomeScreenContent(
            buildingUuid: String,
            forOnboarding: Boolean,
            categoriesResolver: (String) -> Single<List<CategoryDataEntity>>,
            contentResolver: (String, CategoryDataEntity) -> Single<CategoryDataEntity>
    ): Single<List<CategoryDataEntity>> {
        // flatMapSingle merges the per-category results as they finish, so the collected list
        // follows completion order, which need not match the order the categories came in. An
        // empty category list yields an empty result.
        val disposable = categoriesResolver(buildingUuid)
                .flatMapObservable { categories -> Observable.fromIterable(categories) }
                .flatMapSingle { category -> contentResolver(buildingUuid, category) }
                .collect({ mutableListOf<CategoryDataEntity>() }, { categories, category -> categories.add(category) })
                .map { categories -> categories.toList() }
                .map { categories ->
                    if (forOnboarding) categories.map { category ->
                        category.copy(
                                isOnboarding = true
                        )
                    } else categories
                }
        return disposable
    }

    /**
     * Cache side of the NetworkBoundResource flow behind loadHomeScreenContent. It reads and
     * writes homeScreenContentDao by building uuid.
     */
    override fun getLocalResourceBinder() = object : LocalResourceBinder<HomeScreenContentRequest, List<CategoryData>> {

        override fun getResourceObservable(query: HomeScreenContentRequest) =
                Observable.fromCallable { homeScreenContentDao.getContentForBuilding(query.buildingUuid) }

        override fun saveResource(query: HomeScreenContentRequest, resource: List<CategoryData>): Single<Long> =
                Single.fromCallable {
                    homeScreenContentDao.insert(resource ?: emptyList())
                    // The saved rows do not affect the result: saving always reports
                    // Long.MIN_VALUE.
                    Long.MIN_VALUE
                }
    }

    /**
     * Network side of the same flow. It emits the categories of a single page, with a missing list
     * emitted as empty.
     */
    override fun getRemoteResourceBinder() = object : RemoteResourceBinder<HomeScreenContentRequest, List<CategoryData>> {

        override fun getResourceObservable(query: HomeScreenContentRequest): Observable<List<CategoryData>> {
            val disposable = service.getHomeScreenContent(query.buildingUuid, query.limit, query.offset)
                    .flatMapObservable { content -> Observable.just(content.categories.orEmpty()) }
                    .doOnError {
                        // doOnError only logs, and the error still reaches fetchResource.
                        Timber.e(it)
                    }

            return disposable
        }
    }

    /**
     * Returns the stored index of the category if there is one. Otherwise, or on any DAO error, it
     * returns the next slot after the building's last cached category.
     */
    fun resolveIndexForCategory(categoryUuid: String, buildingUuid: String): Long =
            try {
                homeContentDao.getIndexOfCategory(categoryUuid) ?: getIndexOfLastCachedCategory(buildingUuid)
            } catch (throwable: Throwable) {
                Timber.e(throwable, "Unable to find the index for category $categoryUuid")
                getIndexOfLastCachedCategory(buildingUuid)
            }

    /**
     * Same resolution for a content item: its stored index, or else the next slot after the
     * category's last cached content.
     */
    fun resolveIndexForContent(contentUuid: String, categoryUuid: String): Long =
            try {
                homeContentDao.getIndexOfContent(contentUuid) ?: getIndexOfLastCachedContent(categoryUuid)
            } catch (throwable: Throwable) {
                Timber.e(throwable, "Unable to find the index for content $contentUuid")
                getIndexOfLastCachedContent(categoryUuid)
            }

    /**
     * Next free category slot: a stored last index of 5 gives 6. With no stored category, or on an
     * error, it gives MIN_INDEX, which is 1.
     */
    fun getIndexOfLastCachedCategory(buildingUuid: String): Long =
            try {
                MIN_INDEX + (homeContentDao.getIndexOfLastCategory(buildingUuid) ?: 0L)
            } catch (throwable: Throwable) {
                Timber.e(throwable, "Unable to find the last category index for building $buildingUuid")
                MIN_INDEX
            }

    /**
     * Next free content slot within the category, worked out the same way: the last stored index
     * plus MIN_INDEX, or MIN_INDEX alone.
     */
    fun getIndexOfLastCachedContent(categoryUuid: String): Long =
            try {
                MIN_INDEX + (homeContentDao.getIndexOfLastContent(categoryUuid) ?: 0L)
            } catch (throwable: Throwable) {
                Timber.e(throwable, "Unable to find the last content index for building $categoryUuid")
                MIN_INDEX
            }
}
