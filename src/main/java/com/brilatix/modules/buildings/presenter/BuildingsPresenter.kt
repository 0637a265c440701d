/*
 * Runs a building picker screen. On view creation it requests localized strings, loads the
 * building list into the view, then passes the repository's primary building to the view as the
 * default. Selecting a building stores it as the default uuid and then loads its theme, whose data
 * goes to the view for image loading. The view is a nullable reference set by bindView and cleared
 * by unbindView, so callbacks do nothing while unbound.
 */
package com.brilatix.modules.buildings.presenter

import android.graphics.Bitmap
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.ThemeRepository
import io.reactivex.Single
import javax.inject.Inject
import timber.log.Timber

class BuildingsPresenter @Inject constructor(
    private val router: BuildingsContract.Router,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val themeRepository: ThemeRepository,
    private val localizationProvider: LocalizedStringsProvider
) : BuildingsContract.Presenter {
    internal var view: BuildingsContract.View? = null

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())

        // Every emitted Resource goes to the view first, then is replaced by a primary-building
        // lookup, so that lookup runs even for non-success emissions.
        buildingsPublicRepository.loadBuildings()
            .flatMapSingle { it.handleBuildingsResponse() }
            .flatMapSingle { buildingsPublicRepository.getPrimaryBuilding() }
            .withDefaultProgressObserver(view)
            .subscribe({
                // A null primary building is skipped, so the view keeps its current default.
                it?.run {
                    handleDefaultBuilding(this)
                }
            }, Timber::e)
    }

    override fun onViewDestroyed() {
        // Nothing to do
    }

    /**
     * Returns the resource unchanged so the chain can continue; only SUCCESS pushes the list.
     */
    private fun Resource<List<BuildingEntity>>.handleBuildingsResponse(): Single<Resource<List<BuildingEntity>>> {
        if (status == Status.SUCCESS) {
            view?.setBuildings(data)
        }

        return Single.just(this)
    }

    override fun handleDefaultBuilding(building: BuildingEntity) {
        view?.setDefaultBuilding(building)
    }

    override fun loadDefaultBuildingConfig(buildingUuid: String) {
        themeRepository.loadTheme(buildingUuid)
            .subscribe(::handleThemeConfig, {
                Timber.e(it)
                view?.hideLoading()
            })
    }

    private fun handleThemeConfig(themeEntityResource: Resource<ThemeEntity?>) {
        // ERROR is forwarded too, with whatever data it carries, possibly null; any other status
        // is ignored.
        if (themeEntityResource.status == Status.SUCCESS || themeEntityResource.status == Status.ERROR) {
            view?.loadThemeImages(themeEntityResource.data)
        }
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.run {
            localizationProvider.getValues(this) {
                view?.setLocalization(it)
            }
        }
    }

    override fun selectBuilding(buildingUuid: String) {
        // The loading indicator shows on subscription; on success the theme load's error path is
        // what hides it again.
        buildingsPublicRepository.updateDefaultBuildingUuid(buildingUuid, true)
            .doOnSubscribe { view?.showLoading() }
            .subscribe({
                loadDefaultBuildingConfig(buildingUuid)
            }, {
                Timber.e(it)
                view?.hideLoading()
            })
    }

    override fun openSplash(skeletonViewDrawable: Bitmap?, splashIconBitmap: Bitmap?) {
        view?.hideLoading()

        router.openSplashScreen(skeletonViewDrawable, splashIconBitmap)
    }

    override fun <ViewType : BaseView?> bindView(view: ViewType) {
        // The view must be a BuildingsContract.View; anything else fails the cast.
        this.view = view as BuildingsContract.View
    }

    override fun unbindView() {
        view = null
    }
}
