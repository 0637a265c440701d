/*
 * Loads spotlight content for the default building and pushes it to a bound view as lists of
 * categories. onViewCreated picks one of two loading paths from the "content_service" preference:
 * a paged path, which fetches every category page and then every content page for each category
 * through resolvers given to the home screen repository, or a single spotlight request whose empty
 * entries are dropped. The view is held as a nullable field between bindView and unbindView, so
 * results that arrive while no view is bound are ignored. Article clicks send a tracking event and
 * then open the article.
 */
package com.brilatix.modules.spotlight.presenter

import android.content.SharedPreferences
import android.view.View
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.TrackRepository
import com.brilatix.utils.entities.getContentTypeForTracking
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class SpotlightPresenter @Inject constructor(val router: SpotlightContract.Router,
                                             private val homeScreenContentRepository: HomeScreenContentRepository,
                                             private val buildingsPublicRepository: BuildingsPublicRepository,
                                             private val trackRepository: TrackRepository,
                                             private val localizationProvider: LocalizedStringsProvider,
                                             private val sharedPreferences: SharedPreferences) : SpotlightContract.Presenter {

    private var view: SpotlightContract.View? = null

    private val disposables = CompositeDisposable()

    override fun onViewCreated() {
        // Runs before loading starts; if no view is bound yet, the keys are null and no
        // localization is requested.
        loadLocalization(view?.getLocalizationKeys())

        // A missing preference reads as false, which selects the spotlight-items path.
        if (sharedPreferences.getBoolean(CONTENT_SERVICE, false)) {
            // This subscription is kept in disposables, so onViewDestroyed can dispose it while
            // requests are still running.
            disposables.add(buildingsPublicRepository.getDefaultBuilding()
                    .flatMap { building ->
                        homeScreenContentRepository.getHomeScreenContent(
                                building.uuid.orEmpty(),
                                false,
                                categoriesResolver = { buildingUuid ->
                                    getAllCategories(buildingUuid)
                                },
                                contentResolver = { buildingUuid, category ->
                                    getAllContentForCategory(buildingUuid, category.uuid.orEmpty())
                                            .map { CategoryDataEntity(category.uuid, category.name, it) }
                                            .doOnSuccess {
                                                // Each category goes to the view as a one-element
                                                // list as soon as its content loads, before the
                                                // final subscribe callback delivers the combined
                                                // result.
                                                view?.setCategories(listOf(it))
                                            }
                                })
                    }
                    .subscribe(
                            { categories -> view?.setCategories(categories) },
                            { throwable ->
                                Timber.e(throwable, "Unable to load secondary content")
                                // On any failure, including a single failed page, the view
                                // receives an empty list.
                                view?.setCategories(emptyList())
                            }
                    ))
        } else {
            buildingsPublicRepository.getDefaultBuilding()
                    .flatMap { building ->
                        homeScreenContentRepository.loadSpotlightItems(building.uuid.orEmpty())
                    }
                    .subscribe(
                            {
                                // Entries with null or empty contents are dropped; for example,
                                // three spotlight objects where one has no contents give two
                                // categories.
                                response ->  view?.setCategories(response
                                    .filter { !it.contents.isNullOrEmpty() }
                                    .map { spotlightObject ->
                                        CategoryDataEntity(spotlightObject.uuid, spotlightObject.name, spotlightObject.contents)
                                    })
                            },
                            { throwable ->
                                Timber.e(throwable, "Unable to get secondary content")
                                view?.setCategories(emptyList())
                            }
                    )
        }
    }

    // Requests pages one after another until an empty page comes back, then joins them.
    private fun getAllCategories(buildingUuid: String): Single<List<CategoryDataEntity>> {
        // The range starting at page 0 with Int.MAX_VALUE as its count works as an open-ended page
        // counter. concatMap requests page n+1 only after page n has emitted, and takeUntil passes
        // the empty page on before it completes. For example, if pages 0 and 1 have items and page
        // 2 is empty, three requests are made and only the items from pages 0 and 1 end up in the
        // list. Any failed page makes the whole Single fail.
        return Observable.range(START_PAGE_NUMBER, Int.MAX_VALUE)
                .concatMap { page ->
                    homeScreenContentRepository.loadCategories(buildingUuid, page).toObservable()
                }
                .takeUntil { it.categories.isNullOrEmpty() }
                .toList()
                .map { pages ->
                    val categories = mutableListOf<CategoryDataEntity>()
                    pages.forEach { categories.addAll(it.categories.orEmpty()) }
                    categories
                }
    }

    // Requests pages one after another until an empty page comes back, then joins them.
    private fun getAllContentForCategory(buildingUuid: String, categoryUuid: String): Single<List<CategoryInfoEntity>> {
        // Uses the same paging and stop rule as getAllCategories, applied to one category's
        // content pages.
        return Observable.range(START_PAGE_NUMBER, Int.MAX_VALUE)
                .concatMap { page ->
                    homeScreenContentRepository.loadCategoryContent(buildingUuid, categoryUuid, page).toObservable()
                }
                .takeUntil { it.contents.isNullOrEmpty() }
                .toList()
                .map { pages ->
                    val content = mutableListOf<CategoryInfoEntity>()
                    pages.forEach { content.addAll(it.contents.orEmpty()) }
                    content
                }
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The safe cast leaves the field null if the view does not implement
        // SpotlightContract.View, so every view update is skipped.
        this.view = view as? SpotlightContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewDestroyed() {
        // clear disposes the held subscriptions but keeps the container usable for later adds.
        disposables.clear()
    }

    override fun handleArticleClick(article: CategoryInfoEntity, sharedElements: Map<View, String>) {
        // The router is called from both the success and the error callback, so the article opens
        // even if tracking fails.
        trackRepository.sendHelixEvent(TrackEntity(TrackEventType.CONTENT_CLICKED,
                mapOf("content_type" to article.getContentTypeForTracking(), "content_uuid" to article.uuid)
        )).subscribe(
                {
                    router.openArticle(article, sharedElements)
                },
                {
                    router.openArticle(article, sharedElements)
                }
        )
    }

    override fun loadLocalization(keys: List<String>?) {
        // The provider calls back asynchronously, so the strings go to whichever view is bound at
        // that moment.
        keys?.let { localizationProvider.getValues(it) { screenStrings ->
            view?.setLocalization(screenStrings)
        } }
    }

    companion object {
        /**
         * Index of the first page requested by both paging methods.
         */
        private const val START_PAGE_NUMBER = 0
        private const val CONTENT_SERVICE = "content_service"
    }
}
