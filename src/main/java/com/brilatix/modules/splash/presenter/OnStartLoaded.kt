/*
 * Forwards a no-argument call to presenter.onStartLoaded with the captured first-load flag.
 */
package com.brilatix.modules.splash.presenter

class OnStartLoaded(
    private val presenter: SplashPresenter,
    private val isFirstLoad: Boolean
) : () -> Unit {
    override fun invoke() {
        presenter.onStartLoaded(isFirstLoad)
    }
}
