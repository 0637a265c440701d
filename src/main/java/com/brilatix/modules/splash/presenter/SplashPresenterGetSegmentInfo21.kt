package com.brilatix.modules.splash.presenter

/**
 * What the splash does once the user is identified to analytics after the segment info failed to load: the view
 * goes on to load the content (the theme when [needLoadTheme] asks for it), with no preloaded home data.
 */
internal class SplashPresenterGetSegmentInfo21(
    private val presenter: SplashPresenter,
    private val needLoadTheme: Boolean
) : () -> Unit {
    override fun invoke() {
        presenter.view?.onSegmentAnalyticsLoaded(needLoadTheme, null)
    }
}
