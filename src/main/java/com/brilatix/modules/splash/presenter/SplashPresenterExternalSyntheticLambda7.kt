/*
 * Maps an incoming value to an Observable, and only the constructor's argument order decides the
 * branch: home content then presenter gives 0, presenter then home content gives 1. With 0, a
 * BuildingEntity becomes a theme stream. The preloaded home-content theme is used as an immediate
 * success when it exists, otherwise the theme is loaded for the building's uuid. With 1, a failed
 * cache load is logged and the code falls back to loading analytics info remotely.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.theme.ThemeEntity

import io.reactivex.Observable
import io.reactivex.functions.Function

import timber.log.Timber

internal class SplashPresenterExternalSyntheticLambda7 private constructor(private val homeContent: PreloadedHomeData?, private val presenter: SplashPresenter, private val resultType: Int) : Function<Any, Any> {

    constructor(homeContent: PreloadedHomeData?, presenter: SplashPresenter) : this(homeContent, presenter, 0)

    constructor(presenter: SplashPresenter, homeContent: PreloadedHomeData?) : this(homeContent, presenter, 1)

    override fun apply(t: Any): Any {

            if (resultType == 0) {
                val buildingEntity = t as BuildingEntity
                var observable: Observable<Resource<ThemeEntity>>? = null
                // Both the home content and its theme must be non-null for the preloaded theme to
                // be used.
                if (homeContent != null && homeContent.theme != null) {
                    observable = Observable.just(Resource.success(homeContent.theme))
                }

                if (observable == null) {
                    // The elvis gives loadTheme a non-null string when the building has no uuid.
                    val theme = presenter.themeRepository.loadTheme(buildingEntity.uuid ?: "")
                    observable = theme
                }
                return observable
            } else {
                Timber.e(t as Throwable, "Unable to load cached buildings, user and default building")
                return presenter.loadRemoteInfoForSegmentAnalytics(homeContent)
            }

    }
}
