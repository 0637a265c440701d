/*
 * Handles the drawable outcome of the header image load. The drawable is dropped, the theme
 * provider's logo is still requested, and content then loads with no header bitmap.
 */
package com.brilatix.modules.splash.presenter

import android.graphics.drawable.Drawable
import android.view.View
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.utils.themeprovider.ThemeProviderFactory

internal class ThemeLogoDrawableCallback(
    private val themeProvider: ThemeProviderFactory,
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<View, String>,
    private val deeplinkParams: String,
    private val isFirstLoad: Boolean,
    private val preloadedHomeData: PreloadedHomeData?
) : (Drawable?) -> Unit {
    override fun invoke(it: Drawable?) {
        // NullLogoBitmapCallback ignores the logo it receives, and loadContent runs once the
        // provider invokes it.
        themeProvider.getLogoBitmap(
            NullLogoBitmapCallback(
                presenter,
                sharedElements,
                deeplinkParams,
                isFirstLoad,
                preloadedHomeData
            )
        )
    }
}
