/*
 * Failure callback for the home screen content load: it logs the throwable, then still hands the
 * presenter a bundle, so the splash flow goes on without fetched content.
 */
package com.brilatix.modules.splash.presenter

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.brilatix.entities.homecontent.PreloadedHomeData
import timber.log.Timber

class LoadHomeScreenContentFailure(
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<View, String>,
    private val backgroundBitmap: Bitmap?,
    private val deeplinkParams: String?,
    private val preloadedHomeData: PreloadedHomeData?
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
        // Only the background bitmap, deeplink parameters and preloaded data are packed, under the
        // same keys the success callback uses.
        Bundle().apply {
            putParcelable("backroundBitmap", backgroundBitmap)
            putString("deeplink_params", deeplinkParams)
            putParcelable("preloaded_home_data", preloadedHomeData)
        }.run {
            presenter.onContentLoaded(
                sharedElements,
                this
            )
        }
    }
}
