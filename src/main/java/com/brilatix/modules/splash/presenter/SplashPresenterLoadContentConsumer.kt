/*
 * Bridges the token check in the splash flow to its next step, one class serving as both success
 * and error callback, chosen by a kind code that the factories set. A value opens home content
 * loading or the code entry screen; an error falls back to reading the older storage through
 * checkInfoFromRKStorage. Each branch hands on its own mutable copy of the shared elements map.
 */
package com.brilatix.modules.splash.presenter

import android.graphics.Bitmap
import android.view.View
import com.brilatix.entities.homecontent.PreloadedHomeData
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Kind is 0 from forToken and 1 from forError; any value other than 0 takes the error branch.
 */
class SplashPresenterLoadContentConsumer private constructor(
    val kind: Int,
    val presenter: SplashPresenter,
    val sharedElements: Map<View, String>,
    val bitmap: Bitmap?,
    val deeplinkParams: String?,
    val isFirstLoad: Boolean,
    val preloadedContentData: PreloadedHomeData?
) : Consumer<Any?> {

    override fun accept(it: Any?) {
        when (this.kind) {
            0 -> {
                // Null segment data or a null confirmed flag counts as unconfirmed here.
                val userInfoConfirmed = presenter.currentSegmentData?.userInfoEntity?.confirmed

                // The home screen opens only if user info is confirmed or the "verifiedCode"
                // flag is set. Otherwise the code entry screen is shown.
                if (userInfoConfirmed == true || presenter.sharedPreferences.getBoolean("verifiedCode", false)) {
                    Timber.d("Token found. Open main screen")
                    presenter.loadHomeScreenContent(sharedElements.toMutableMap(), bitmap, deeplinkParams, isFirstLoad, preloadedContentData)
                } else {
                    presenter.router.openEnterCode()
                }
            }
            else -> {
                // The cast requires this instance to be subscribed as an error consumer; a
                // non-Throwable value, null included, would throw here.
                Timber.d(it as Throwable, "No token found. Check V1 database values.")
                presenter.checkInfoFromRKStorage(bitmap, sharedElements.toMutableMap(), deeplinkParams, isFirstLoad, preloadedContentData)
            }
        }
    }

    companion object {
        /**
         * Builds the kind 0 instance, meant as the consumer for emitted values.
         */
        fun forToken(
            presenter: SplashPresenter,
            bitmap: Bitmap?,
            sharedElements: Map<View, String>,
            deeplinkParams: String?,
            isFirstLoad: Boolean,
            preloadedHomeData: PreloadedHomeData?
        ): SplashPresenterLoadContentConsumer {
            return SplashPresenterLoadContentConsumer(
                0,
                presenter,
                sharedElements,
                bitmap,
                deeplinkParams,
                isFirstLoad,
                preloadedHomeData
            )
        }

        /**
         * Builds the kind 1 instance, meant as the error consumer; its parameters match forToken.
         */
        fun forError(
            presenter: SplashPresenter,
            bitmap: Bitmap?,
            sharedElements: Map<View, String>,
            deeplinkParams: String?,
            isFirstLoad: Boolean,
            preloadedHomeData: PreloadedHomeData?
        ): SplashPresenterLoadContentConsumer {
            return SplashPresenterLoadContentConsumer(
                1,
                presenter,
                sharedElements,
                bitmap,
                deeplinkParams,
                isFirstLoad,
                preloadedHomeData
            )
        }
    }
}
