/*
 * Builds the stream that loads the remote home config and expands it through
 * RemoteHomeConfigFlatMap, with errors mapped by HomePresenterErrorReturn so it does not fail; it
 * is returned typed as Any.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.modules.home.presenter.HomePresenterErrorReturn

internal class RemoteHomeConfigContent(
    private val presenter: SplashPresenter,
    private val buildingUuid: String?
) : Function0<Any> {

    override fun invoke(): Any {
        return presenter.homeScreenConfigProvider
            .loadConfig()
            .flatMap(RemoteHomeConfigFlatMap(presenter, buildingUuid))
            .onErrorReturn(HomePresenterErrorReturn)
            .toObservable()
    }
}
