/*
 * Maps an incoming Boolean to a Completable. It asks the auth repository whether a token exists,
 * then hands that result, the incoming Boolean and the stored flag to
 * SplashPresenterExternalSyntheticLambda9.
 */
package com.brilatix.modules.splash.presenter

import io.reactivex.functions.Function

internal class SplashPresenterExternalSyntheticLambda10(private val presenter: SplashPresenter, private val isPresenterMissingUserInfo: Boolean) :
    Function<Any, Any> {
    override fun apply(t: Any): Any = presenter.authRepository.isAuthTokenExists()
        .flatMapCompletable(
            SplashPresenterExternalSyntheticLambda9(t as Boolean, presenter, isPresenterMissingUserInfo)
        )
}
