package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.PreloadedHomeData
import io.reactivex.Observable
import io.reactivex.functions.Action

internal class ThemeLoadAction(
    private val preloadedHomeData: PreloadedHomeData?,
    private val presenter: SplashPresenter,
    private val buildingId: String,
    private val sharedElements: MutableMap<android.view.View, String>,
    private val deeplinkParams: String,
    private val isFirstLoad: Boolean
) : Action {
    /**
     * A theme error is printed and content loading starts without a header image. The returned
     * subscription is not kept.
     */
    override fun run() {
        // The preloaded theme is used when present, otherwise it is loaded from the repository
        val observable =
            preloadedHomeData?.theme?.let { Observable.just(Resource.success(it)) } ?: presenter.themeRepository.loadTheme(
                buildingId
            )

        // Every emission goes to the consumer, which decides by status whether to continue.
        observable.subscribe(ThemeLoadedConsumer(
                                 presenter,
                                 sharedElements,
                                 deeplinkParams,
                                 isFirstLoad,
                                 preloadedHomeData
                             ),
                             {
                                 it.printStackTrace()
                                 presenter.loadContent(null, sharedElements, deeplinkParams, isFirstLoad, preloadedHomeData)
                             })

    }
}
