package com.brilatix.modules.splash.presenter

import com.brilatix.entities.homecontent.PreloadedHomeData

/**
 * What the splash does once the user is identified to analytics: the view goes on to load the
 * content (and the background when [endSplashFake], the remote-config flag, asks for it).
 */
internal class SplashPresenterStartLoadInfoForSegmentAnalytics2_1(
    private val endSplashFake: Boolean,
    private val presenter: SplashPresenter,
    private val homeContent: PreloadedHomeData?
) : () -> Unit {
    override fun invoke() {
        presenter.view?.onSegmentAnalyticsLoaded(endSplashFake, homeContent)
    }
}
