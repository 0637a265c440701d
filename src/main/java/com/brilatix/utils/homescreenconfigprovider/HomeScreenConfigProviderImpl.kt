/*
 * Provides the home screen content config built by homeContentCallable, either as an asynchronous
 * Single or as a synchronous read of the spotlight flag.
 */
package com.brilatix.utils.homescreenconfigprovider

import android.content.Context

import com.brilatix.entities.homecontent.config.HomeContentConfigEntity

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class HomeScreenConfigProviderImpl @Inject constructor(
    private val context: Context
) : HomeScreenConfigProvider {

    override fun loadConfig(): Single<HomeContentConfigEntity> {
        // The callable runs on the io scheduler and the result is delivered on the main thread.
        return Single.fromCallable(homeContentCallable(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The callable is run directly on the caller's thread, so the whole load blocks that thread.
     */
    override fun isSpotlightsEnabled(): Boolean = homeContentCallable(context).call().isSpotlightsEnabled

    companion object {
    }
}
