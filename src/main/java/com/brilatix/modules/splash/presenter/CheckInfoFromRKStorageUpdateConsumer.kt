package com.brilatix.modules.splash.presenter

import android.view.View
import com.brilatix.entities.homecontent.PreloadedHomeData
import io.reactivex.functions.Action
import timber.log.Timber

/**
 * Runs once the building read from the previous app version's storage is the default one: loads that building's
 * home content and opens home, with no content when the load fails.
 */
internal class CheckInfoFromRKStorageUpdateConsumer(
    private val presenter: SplashPresenter,
    private val preloadedHomeData: PreloadedHomeData?,
    private val buildingUuid: String,
    private val sharedElements: Map<View, String>,
    private val deeplinkParams: String?,
    private val isFirstLoad: Boolean
) : Action {

    override fun run() {
        presenter.loadContentForHomeScreen(buildingUuid, isFirstLoad, preloadedHomeData, { homeScreenData ->
            presenter.router.openHome(homeScreenData, null, sharedElements.toMutableMap(), deeplinkParams, preloadedHomeData)
        }, { throwable ->
            Timber.e(throwable)
            presenter.router.openHome(null, null, sharedElements.toMutableMap(), deeplinkParams, preloadedHomeData)
        })
    }
}
