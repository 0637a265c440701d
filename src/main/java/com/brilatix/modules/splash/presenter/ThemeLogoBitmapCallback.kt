/*
 * Receives the decoded header bitmap and asks the theme provider for the logo. The bitmap is
 * passed along so that content can load with it once the logo lookup calls back.
 */
package com.brilatix.modules.splash.presenter

import android.graphics.Bitmap
import android.view.View
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.utils.themeprovider.ThemeProviderFactory

internal class ThemeLogoBitmapCallback(
    private val themeProvider: ThemeProviderFactory,
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<View, String>,
    private val deeplinkParams: String,
    private val isFirstLoad: Boolean,
    private val preloadedHomeData: PreloadedHomeData?
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        // The callback here receives a single Bitmap?, so the header bitmap travels inside
        // LoadedThemeBitmapCallback instead.
        themeProvider.getLogoBitmap(
            LoadedThemeBitmapCallback(
                bitmap,
                presenter,
                sharedElements,
                deeplinkParams,
                isFirstLoad,
                preloadedHomeData
            )
        )
    }
}
