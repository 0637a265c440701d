/*
 * Handles an error on the home-content path. It logs the throwable and still loads analytics info,
 * passing the home content and a callback built with endSplashFake, so start-up continues after
 * the failure.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.entities.homecontent.PreloadedHomeData

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class SplashPresenterExternalSyntheticLambda6(private val presenter: SplashPresenter, private val isMAVerticalEnabled: Boolean, private val homeContent: PreloadedHomeData?, private val endSplashFake: Boolean) : Consumer<Any> {
    public override fun accept(t: Any) {
        Timber.e(t as Throwable)
        val isMAVerticalEnabled = isMAVerticalEnabled
        presenter.loadInfoForSegmentAnalytics(isMAVerticalEnabled, homeContent, SplashPresenterStartLoadInfoForSegmentAnalytics2_1(endSplashFake, presenter, homeContent))
    }
}
