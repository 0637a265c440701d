/*
 * Handles the results of home-category loading, with classId choosing the branch. Ids 0 and 1
 * handle a paged list and its error, ids 2 and 3 handle a Resource result and its error, and any
 * other id takes a building and loads its theme. Paging state is shared through presenter.hasNext,
 * and the optional callback runs once a branch finishes. The else branch hands that callback on to
 * the theme subscriber.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.app.data.homecontent.repositories.BaseHomeScreenContentRepositoryImpl
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.homecontent.CategoryDataEntity

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import timber.log.Timber

class HomePresenterCategoriesConsumer(
        private val presenter: HomePresenter,
        private val function: (() -> Unit)?,
        private val classId: Int
) : Consumer<Any> {

    /**
     * This constructor takes its arguments in a different order and always fixes classId 2.
     */
    constructor(
            function: (() -> Unit)?,
            presenter: HomePresenter
    ) : this(presenter, function, 2)

    override fun accept(value: Any) {
        when(classId) {
            0 -> {
                val cats = value as List<CategoryDataEntity>
                // A page smaller than 10 items means there is nothing more to load
                if (cats.size < 10) {
                    // For example, a page of 7 sets hasNext to false, while a page of exactly 10
                    // leaves it unchanged.
                    presenter.hasNext = false
                }
                presenter.view?.setCategories(cats)
                function?.invoke()
            }
            1 -> {
                Timber.e(value as Throwable, "Unable to load content")
                presenter.view?.setCategories(emptyList())
                // A load error also stops paging, after the list is cleared.
                presenter.hasNext = false
                function?.invoke()
            }
            2 -> {
                val result = value as Resource<*>
                if (result.status == Status.SUCCESS) {
                    (result.data as List<CategoryDataEntity>?)?.let {
                        // Each entity is rebuilt from its uuid, name and contents before being
                        // handed to the view.
                        presenter.view?.setCategories(it.map { cat -> CategoryDataEntity(cat.uuid, cat.name, cat.contents) })
                    }
                    // Runs only on SUCCESS, even when data is null.
                    function?.invoke()
                }
            }
            3 -> {
                (value as Throwable).let { throwable ->
                    presenter.view?.setCategories(emptyList())
                    when (throwable) {
                        is BaseHomeScreenContentRepositoryImpl.HomeScreenContentAllEntitiesException -> {
                            presenter.hasNext = false
                        }
                        else -> Timber.e(throwable, "Unable to load content")
                    }
                    function?.invoke()
                }
            }
            else -> {
                (value as BuildingEntity).let {
                    // With a null uuid nothing is subscribed and the callback never runs. A
                    // preloaded theme is wrapped as a success Resource so both sources reach the
                    // same subscriber.
                    it.uuid?.let { uuid ->
                        //wrapping into observable to handle null case
                        (presenter.preloadedHomeData?.theme?.let { theme -> Observable.just(Resource.success(theme)) }
                                ?: presenter.themeRepository.loadTheme(uuid))
                                .subscribe(
                                    HomePresenterExternalSyntheticLambda7(presenter, it, uuid, function),
                                    HomePresenterSubscribeErrorHandler
                                )
                    }
                }
            }
        }
    }
}
