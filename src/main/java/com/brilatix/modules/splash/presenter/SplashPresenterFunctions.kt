/*
 * Holds two RxJava functions for the splash start. One picks between cached buildings with user
 * info and a remote load. The other chooses between finishing at once and loading the start data.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.utils.extensions.resolveIfOrElse
import com.brilatix.entities.homecontent.PreloadedHomeData
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

internal class CachedInfoLoadFunction(
    private val presenter: SplashPresenter,
    private val isCacheAvailable: Boolean,
    private val data: PreloadedHomeData?
) : Function<String, Any> {
    /**
     * The incoming string is ignored, and only isCacheAvailable picks the branch. The result is
     * typed Any because the two branches return different types.
     */
    override fun apply(it: String) =
        if (isCacheAvailable) {
            // Emits one Pair of buildings and user info once both cached loads succeed. If either
            // load fails, the stream switches to loadAppGeneration with the preloaded data.
            Single.zip(
                presenter.buildingsPublicRepository.loadCachedBuildings(),
                presenter.userInfoRepository.loadCachedUserInfo(),
                BiFunction<Any, Any, Any> { buildings, userInfo -> buildings to userInfo }
            ).toObservable().onErrorResumeNext { _: Throwable ->
                presenter.loadAppGeneration(data)
            }
        } else {
            presenter.loadRemoteInfoForSegmentAnalytics(data)
        }
}

internal class StartLoadedCompletableFunction(
    private val isCacheAvailable: Boolean,
    private val presenter: SplashPresenter,
    private val isFirstLoad: Boolean
) : Function<Boolean, CompletableSource> {
    // Nothing more is needed when the cache is available, otherwise the start data is loaded
    override fun apply(hideCustomSplashWhenFinished: Boolean): CompletableSource =
        isCacheAvailable.resolveIfOrElse(
            { Completable.complete() },
            { presenter.loadStartData(isFirstLoad, hideCustomSplashWhenFinished) }
        )
}
