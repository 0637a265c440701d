/*
 * Wraps spotlight item loading for an optional building uuid into an Observable that emits the
 * value HomePresenterErrorReturn maps an error to instead of failing.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.modules.home.presenter.HomePresenterErrorReturn
import io.reactivex.Observable

internal class RemoteSpotlightItems(
    private val presenter: SplashPresenter,
    private val buildingUuid: String?
) : Function0<Observable<*>> {

    override fun invoke(): Observable<*> {
        return presenter.homeScreenContentRepository.loadSpotlightItems(buildingUuid)
            .onErrorReturn(HomePresenterErrorReturn)
            .toObservable()
    }
}
