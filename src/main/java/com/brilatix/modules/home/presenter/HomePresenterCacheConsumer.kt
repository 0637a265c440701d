/*
 * Handles the outcome of a cache refresh: classId 0 takes the new home content and any other id
 * takes the error, and both branches dispose the held subscription and update the cache banner.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.modules.home.contract.HomeScreenContentData
import com.brilatix.modules.home.contract.UpdateCachedDataStatus

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import timber.log.Timber

class HomePresenterCacheConsumer(private val disposable: Disposable, private val presenter: HomePresenter,
                                 private val classId: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (classId) {
            0 -> {
                Timber.d("cache updated")
                // Disposing here ends the refresh subscription once it has a result.
                disposable.dispose()
                presenter.view?.hideCacheBanner()
                presenter.setHomeScreenData(value as HomeScreenContentData)
            }
            else -> {
                // The value is cast to Throwable, so only error paths should use non-zero ids.
                Timber.e(value as Throwable, "unable to update cache")
                disposable.dispose()
                presenter.view?.showCacheBanner(UpdateCachedDataStatus.WARNING)
            }
        }
    }
}
