/*
 * Loads the secondary content category of the home screen for an optional building uuid, with
 * errors mapped by HomePresenterErrorReturn into a value.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.entities.homecontent.CategoryTypeEntity
import com.brilatix.modules.home.presenter.HomePresenterErrorReturn
import io.reactivex.Observable

internal class RemoteSecondaryHomeContent(
    private val presenter: SplashPresenter,
    private val buildingUuid: String?
) : Function0<Observable<*>> {

    override fun invoke(): Observable<*> {
        // The four numeric arguments are fixed, so every call makes the same request for a given
        // building.
        return presenter.homeScreenContentRepository.loadHomeContent(
            buildingUuid,
            CategoryTypeEntity.SecondaryContent,
            10,
            0,
            4,
            0
        )
            .onErrorReturn(HomePresenterErrorReturn)
            .toObservable()
    }

}
