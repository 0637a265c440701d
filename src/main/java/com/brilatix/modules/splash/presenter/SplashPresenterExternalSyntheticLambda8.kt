/*
 * Turns an upstream value into a Single, chosen by the int. With 0 it checks whether a usable
 * offline cache exists for a building. To do so it zips four results into one Boolean: the cached
 * theme, a home-content cache check, cached home content from one of two loaders picked by
 * isUniversalContentEnabled through resolveIfOrElse, and a hidden-menu cache check. With any other
 * value it stores the given SegmentData on the presenter and maps the default building together
 * with that data.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.utils.extensions.resolveIfOrElse
import com.brilatix.mobileaccess.utils.UtilMethodsKtExternalSyntheticLambda0
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda15

import io.reactivex.Single
import io.reactivex.functions.Function

internal class SplashPresenterExternalSyntheticLambda8(private val presenter: SplashPresenter, private val needHomeContent: Int) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        if (needHomeContent == 0) {
            val buildingEntity = t as BuildingEntity
            // For example, a cached theme with data and both checks true, but home content whose
            // data is null, gives false.
            return Single.zip(
                presenter.themeRepository.loadCachedTheme(buildingEntity.uuid ?: ""),
                presenter.suspendToSingle(SplashPresenterIsCacheAvailable1(presenter, buildingEntity.uuid ?: "")),
                presenter.isUniversalContentEnabled().resolveIfOrElse(SplashPresenterGetCachedHomeContent1(presenter, buildingEntity.uuid ?: ""), SplashPresenterGetCachedHomeContent2(presenter, buildingEntity.uuid ?: "")),
                presenter.suspendToSingle(SplashPresenterIsCacheAvailable2(presenter)),
                {  theme: Resource<*>,
                   cachedHomeContent: Boolean,
                   homeContentResource: Resource<*>,
                   cachedHiddenMenuContent: Boolean ->
                    // The cache counts as available only when every part of it is present
                    theme.data != null && cachedHomeContent && homeContentResource.data != null && cachedHiddenMenuContent
                }
            ).onErrorReturn(HomePresenterExternalSyntheticLambda15<Boolean>()::apply)
        } else {
            val segmentData: SplashPresenter.SegmentData = t as SplashPresenter.SegmentData
            // The data is stored before the default-building request is made.
            presenter.currentSegmentData = segmentData

            return presenter.buildingsPublicRepository.getDefaultBuilding().map(UtilMethodsKtExternalSyntheticLambda0(segmentData))
        }

    }
}
