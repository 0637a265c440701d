/*
 * Loads the default building, then that building's amenities, and hands the categories to the view
 * on the main thread, or logs and shows the error. The running load is kept in loadDisposable, so
 * a new onViewCreated cancels it before starting again and onViewDestroyed cancels it outright.
 */
package com.brilatix.modules.amenities.presenter

import android.view.View
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.services.AmenitiesRepository
import com.brilatix.services.BuildingsPublicRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The default building's amenities by category; a tile opens the amenity's details, its image shared.
 */
class AmenitiesPresenter @Inject constructor(
    private val router: AmenitiesContract.Router,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val amenitiesRepository: AmenitiesRepository
) : AmenitiesContract.Presenter {

    var view: AmenitiesContract.View? = null

    private var loadDisposable: Disposable? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract leaves view null, so results are dropped.
        this.view = view as? AmenitiesContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadDisposable?.dispose()
        loadDisposable = buildingsPublicRepository.getDefaultBuilding()
            .flatMap { amenitiesRepository.loadAmenities(it.uuid) }
            .observeOn(AndroidSchedulers.mainThread())
            .withDefaultProgressObserver(view)
            .subscribe({ view?.setCategories(it) }, {
                Timber.e(it, "Unable to load the amenities")
                view?.showError()
            })
    }

    override fun onViewDestroyed() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    override fun loadLocalization(localizationKeys: List<String>?) = Unit

    override fun handleAmenityClick(amenity: AmenityEntity, image: View) {
        // Maps the tapped image to its own transition name for the details screen's shared element
        // transition.
        router.openAmenityDetails(amenity, mapOf(image to image.transitionName))
    }
}
