/*
 * Carries a loaded header bitmap through the theme logo lookup, then hands it to content loading
 * along with the rest of the splash state.
 */
package com.brilatix.modules.splash.presenter

import android.graphics.Bitmap
import android.view.View
import com.brilatix.entities.homecontent.PreloadedHomeData

internal class LoadedThemeBitmapCallback(
    private val bitmap: Bitmap?,
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<View, String>,
    private val deeplinkParams: String,
    private val isFirstLoad: Boolean,
    private val preloadedHomeData: PreloadedHomeData?
) : (Bitmap?) -> Unit {
    override fun invoke(logo: Bitmap?) {
        // The header bitmap captured at construction is what reaches loadContent, not the logo
        // argument.
        presenter.loadContent(bitmap, sharedElements, deeplinkParams, isFirstLoad, preloadedHomeData)
    }
}
