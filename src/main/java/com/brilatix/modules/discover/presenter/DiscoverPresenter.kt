/*
 * Presents the discover screen: it loads the default building's home-screen categories, keeps them
 * in one list, and rebuilds the list the view shows from that list and the chosen category and
 * content-type filters. A "content_service" preference picks the loading path; when it is set,
 * every page of categories and of each category's content is fetched, and when it is not, pages
 * are requested one after another until loading stops. Both paths feed the shared category list
 * and then call the filter step, so the view sees progress as data arrives. The view should be
 * bound before onViewCreated, which resets state and starts loading; onViewDestroyed cancels
 * pending work, and unbindView drops the view.
 */
package com.brilatix.modules.discover.presenter

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import com.brilatix.app.data.homecontent.repositories.BaseHomeScreenContentRepositoryImpl
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.subscribeWithConnectionDialog
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.TrackRepository
import com.brilatix.utils.entities.getContentTypeForTracking

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import timber.log.Timber

class DiscoverPresenter @Inject constructor(
        private val router: DiscoverContract.Router,
        private val homeScreenContentRepository: HomeScreenContentRepository,
        private val buildingsPublicRepository: BuildingsPublicRepository,
        private val trackRepository: TrackRepository,
        private val localizationProvider: LocalizedStringsProvider,
        private val sharedPreferences: SharedPreferences
) : DiscoverContract.Presenter {

    /**
     * Every use goes through ?., so results that arrive after unbindView are ignored.
     */
    private var view: DiscoverContract.View? = null

    /**
     * Next page to ask for in paged mode; it goes up by one after each loaded page.
     */
    private var pageForInfinityLoading: Int = 0
    /**
     * Gates only the paged path; it turns false on a response carrying an error or on
     * HomeScreenContentAllEntitiesException, and onViewCreated sets it back to true.
     */
    private var hasNext: Boolean = true

    /**
     * clear() in onViewDestroyed cancels requests still running but leaves the container usable
     * for a later onViewCreated.
     */
    private val disposables = CompositeDisposable()

    /**
     * Categories with their content, shared by both loading paths and read by filterDataItems.
     */
    private val contentEntity: MutableList<CategoryDataEntity> = mutableListOf()

    /**
     * Category options match a category by its title equal to the category's name; content-type
     * options match an item by originalType equal to its type.
     */
    private var selectedCategories = mutableListOf<FilterOption>()
    private var selectedContentTypes = mutableListOf<FilterOption>()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that is not a DiscoverContract.View leaves the presenter with no view.
        this.view = view as? DiscoverContract.View
    }

    // Loads category pages one by one until the last page is reached
    private fun getAllCategories(buildingUuid: String) =
            Observable.range(START_PAGE_NUMBER, Int.MAX_VALUE)
                    .concatMap { page -> homeScreenContentRepository.getCategories(buildingUuid, page) }
                    .takeUntil { response -> response.pagination?.next == null }
                    .toList()
                    .map { responses ->
                        val categories = responses.flatMap { it.items }
                        // takeUntil still emits the response whose next is null before completing,
                        // so pages 0, 1 and 2 with no next on page 2 give three responses whose
                        // items are merged in page order.
                        categories
                    }

    // Loads content pages of a category one by one until the last page is reached
    private fun getAllContentForCategory(buildingUuid: String, categoryUuid: String) =
            Observable.range(START_PAGE_NUMBER, Int.MAX_VALUE)
                    .concatMap { page -> homeScreenContentRepository.getCategoryContent(buildingUuid, categoryUuid, page) }
                    .takeUntil { response -> response.pagination?.next == null }
                    .toList()
                    .map { responses ->
                        val content = responses.flatMap { it.items }
                        // Same paging as getAllCategories; concatMap keeps one request in flight
                        // and keeps the pages in order.
                        content
                    }

    /**
     * Rebuilds the shown list from the loaded categories and the selected filters.
     */
    fun filterDataItems() {

        // A linked set keeps insertion order, puts content-type matches before category matches,
        // and drops entries that are equal.
        val filteredItemsSet = linkedSetOf<CategoryInfoEntity?>()

        // content entity without categories
        var contentItems = contentEntity.filter { it.contents != null }.map { it.contents!! }

        // distinctBy keeps the first item for each uuid, so an item listed in two categories
        // appears once.
        val contentItemsFiltered = contentItems.flatten().distinctBy { it.uuid }


        // filter by Content Type
        if (selectedContentTypes.isNotEmpty()) {
            // Filters combine as a union: with type "video" and category "News" chosen, the result
            // is every video from any category plus everything in News.
            val filteredByContentTypes = contentItemsFiltered.filter { categoryInfoEntity ->
                selectedContentTypes.any { categoryInfoEntity.type == it.originalType }
            }

            filteredItemsSet.addAll(filteredByContentTypes)
        }

        if (selectedCategories.isNotEmpty()) {
            // filter by category
            contentEntity.forEach { categoryDataEntity ->
                if (selectedCategories.any { categoryDataEntity.name == it.title }) {
                    if (categoryDataEntity.contents != null) {
                        // Items added here come straight from the category, without the uuid step,
                        // so only equal entries are merged by the set.
                        filteredItemsSet.addAll(categoryDataEntity.contents!!)
                    }
                }
            }
        }


        // With no filter chosen, the full list of items with distinct uuids is shown.
        if (selectedContentTypes.isNotEmpty() || selectedCategories.isNotEmpty()) {
            view?.setList(filteredItemsSet.toList())
        } else {
            view?.setList(contentItemsFiltered)
        }
    }

    override fun handleHideNoConnectionDialog(fragmentManager: FragmentManager) {
        router.hideNoConnectionDialog(fragmentManager)
    }

    override fun handleOpenFilterClick(activityResultLauncher: ActivityResultLauncher<Bundle>) {
        router.openFilter(
                categories = selectedCategories,
                contentTypes = selectedContentTypes,
                activityResultLauncher
        )
    }

    /**
     * A null or empty list clears that filter; the view is told to reset or show the chosen
     * options, and then the list is rebuilt.
     */
    override fun handleSelectedFilters(
            categories: List<FilterOption>?,
            contentTypes: List<FilterOption>?
    ) {
        selectedCategories.clear()
        selectedContentTypes.clear()

        if (categories?.isNotEmpty() == true) {
            selectedCategories.addAll(categories)
        }

        if (contentTypes?.isNotEmpty() == true) {
            selectedContentTypes.addAll(contentTypes)
        }

        if (selectedCategories.isEmpty() && selectedContentTypes.isEmpty()) {
            view?.resetFilters()
        } else {
            view?.displayFilters((selectedCategories + selectedContentTypes))
        }

        filterDataItems()
    }

    override fun handleShowNoConnectionDialog(
            fragmentManager: FragmentManager,
            listener: DialogInterface.OnDismissListener?,
            repeatCallback: Function0<Unit>,
    ) {
        router.showNoConnectionDialog(fragmentManager, listener, repeatCallback)
    }

    override fun loadHomeScreenContent(page: Int) {
        // The flag is false when the preference is missing, which selects the paged path; the page
        // argument is not used on the content-service path.
        if (sharedPreferences.getBoolean("content_service", false)) {
            buildingsPublicRepository.getDefaultBuilding()
                    .flatMap { buildingEntity ->

                        homeScreenContentRepository.getHomeScreenContent(
                                buildingEntity.uuid ?: "",
                                false,
                                { buildingUuid -> getAllCategories(buildingUuid) },
                                { buildingUuid, category ->
                                    getAllContentForCategory(buildingUuid, category.uuid ?: "")
                                            .map { content -> category.copy(contents = content) }
                                            .doOnSuccess { it ->
                                                contentEntity.add(it)
                                                // Each category is added and shown as soon as its
                                                // content arrives; the subscriber below then
                                                // replaces the whole list with the final result.
                                                filterDataItems()
                                            }
                                }
                        )
                    }
                    .subscribe({ categoryDataEntities ->
                        contentEntity.clear()
                        contentEntity.addAll(categoryDataEntities)
                        filterDataItems()
                    }, { onError -> Timber.e(onError) }).let { disposables.add(it) }
        } else if (hasNext) {
            // Runs only while hasNext is true, so a finished paged load ignores later calls.
            buildingsPublicRepository.getDefaultBuilding().toObservable()
                    .flatMap { buildingEntity -> homeScreenContentRepository.loadHomeScreenContent(buildingEntity.uuid ?: "", page) }
                    .subscribe({ response ->
                        if (response.data != null && response.status == Status.SUCCESS) {
                            if (response.error != null) {
                                Timber.e(response.error)
                                // An error inside a successful response stops paging.
                                hasNext = false
                            } else {
                                response.data?.let {
                                    contentEntity.addAll(it)
                                }

                                filterDataItems()
                                // Each successful page asks for the next one, so pages keep
                                // loading one after another until hasNext turns false.
                                pageForInfinityLoading++
                                loadHomeScreenContent(pageForInfinityLoading)
                            }
                        }
                    },
                            { onError ->
                                if (onError is BaseHomeScreenContentRepositoryImpl.HomeScreenContentAllEntitiesException) {
                                    // This exception ends paging without logging; other errors are
                                    // logged and leave hasNext true, so a later call can try
                                    // again.
                                    hasNext = false
                                } else {
                                    Timber.e(onError)
                                }
                            }).let { disposables.add(it) }
        }
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // Null keys skip the lookup; the map is passed to the view if one is still bound when it
        // arrives.
        localizationKeys?.let {
            localizationProvider.getValues(it) { map ->
                view?.setLocalization(map)
            }
        }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())

        // The paging state, the loaded list and the filters are reset before loading, so the paged
        // path starts fresh and the earlier data is not shown again.
        pageForInfinityLoading = 0
        hasNext = true

        contentEntity.clear()

        selectedCategories.clear()
        selectedContentTypes.clear()

        loadHomeScreenContent()
    }

    /**
     * Only the selection and the list change; unlike handleSelectedFilters, the view's filter
     * display is not told to reset here.
     */
    override fun resetFilters() {
        selectedCategories.clear()
        selectedContentTypes.clear()

        filterDataItems()
    }

    fun setCategoryFilter(categoryName: FilterOption) {
        // The chosen category replaces any earlier one, while the content-type selection is kept.
        selectedCategories.clear() // only one item for category
        selectedCategories.add(categoryName)

        view?.displayFilters((selectedCategories + selectedContentTypes))

        filterDataItems()
    }

    override fun onViewDestroyed() {
        // The view stays bound; unbindView clears it separately.
        disposables.clear()
    }

    override fun unbindView() {
        view = null
    }

    override fun handleItemClick(
            item: CategoryInfoEntity,
            sharedElements: Map<View, String>,
            showConnectionDialog: Boolean
    ) {
        // The item opens once the tracking call ends, whether it succeeds or fails, so a failed
        // event never blocks navigation.
        trackRepository.sendHelixEvent(
                TrackEntity(
                        TrackEventType.CONTENT_CLICKED, mapOf(
                        "content_type" to item.getContentTypeForTracking(),
                        "content_uuid" to item.uuid

                )
                )
        ).subscribeWithConnectionDialog(
                view = view,
                successCallback = { router.openNativeItem(item, sharedElements = sharedElements) },
                errorCallback = {
                    Timber.e(it)
                    router.openNativeItem(item, sharedElements = sharedElements)
                },
                repeatCallback = {
                    handleItemClick(
                            item, sharedElements
                    )
                },
                showConnectionDialog
        )
    }

    companion object {
        /**
         * Page numbers start at zero for both the paged path and the full-load helpers.
         */
        private const val START_PAGE_NUMBER = 0
    }

}
