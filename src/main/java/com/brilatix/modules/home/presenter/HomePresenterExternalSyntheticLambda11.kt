package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.config.HomeContentConfigEntity
import com.brilatix.modules.splash.presenter.SplashPresenter
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Two bodies under one class: made with the splash presenter it is the fallback of the cached
 * payments/company read (a failure loads them from the server); made with the home presenter it loads
 * the building's promoted content once the home config came: where the config turns the spotlights on,
 * the promoted content is shown there and the home's promoted tile stays empty.
 */
class HomePresenterExternalSyntheticLambda11<R> private constructor(
    private val presenter: Any,
    private val captured: Any?,
    private val classId: Int
) : Function<Any, R> {

    constructor(presenter: SplashPresenter, segmentData: SplashPresenter.SegmentData?) : this(presenter, segmentData, 0)

    constructor(presenter: HomePresenter, buildingUuid: String?) : this(presenter, buildingUuid, 1)

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): R = when (classId) {
        0 -> (presenter as SplashPresenter).getRemoteSegmentInfo(captured as SplashPresenter.SegmentData?)
        else -> {
            val homePresenter = presenter as HomePresenter
            if ((t as HomeContentConfigEntity).isSpotlightsEnabled) {
                Observable.just(Resource.success(null))
            } else {
                homePresenter.flowToObservable {
                    homePresenter.promotedContentRepository.loadPromotedDataEntity(captured as String? ?: "")
                }.map { Resource.catchToResource { it.data?.template } }
            }
        }
    } as R
}
