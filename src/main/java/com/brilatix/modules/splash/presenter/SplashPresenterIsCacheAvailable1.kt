package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource

/** Whether the building's utility buttons are cached (isCacheAvailable gives the cached resource itself). */
internal class SplashPresenterIsCacheAvailable1(
    private val presenter: SplashPresenter,
    private val buildingUuid: String
) : suspend () -> Boolean {
    override suspend fun invoke() = (presenter.isCacheAvailable(buildingUuid) as Resource<*>?)?.data != null
}

/** Whether the wallet is cached. */
internal class SplashPresenterIsCacheAvailable2(private val presenter: SplashPresenter) : suspend () -> Boolean {
    override suspend fun invoke() = (presenter.isCacheAvailable() as Resource<*>?)?.data != null
}
