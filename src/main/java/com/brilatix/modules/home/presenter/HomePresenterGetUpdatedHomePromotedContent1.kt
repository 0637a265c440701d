/*
 * Each invoke starts a fresh config load from the presenter's provider and flat-maps its single
 * result into an Observable built from the presenter and buildingUuid.
 */
package com.brilatix.modules.home.presenter

import io.reactivex.Observable

/* synthetic */ class HomePresenterGetUpdatedHomePromotedContent1(
    private val presenter: HomePresenter,
    private val buildingUuid: String?
) : Function0<Observable<*>> {
    override fun invoke(): Observable<*> {
        val configSingle = presenter.homeScreenConfigProvider.loadConfig()
        return configSingle.flatMapObservable(HomePresenterExternalSyntheticLambda11<Observable<Any>>(presenter, buildingUuid))
    }
}
