/*
 * Turns a theme's header image path into a full image URL and starts loading it as a bitmap. Both
 * outcomes of that load lead to a logo lookup on a theme provider built for the same theme, and
 * from there to content loading. Every other field is handed on unchanged to the next callback.
 */
package com.brilatix.modules.splash.presenter

import android.content.Context
import android.view.View
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.utils.extensions.GeneralLoadThemeImagesCallback
import com.brilatix.utils.themeprovider.ThemeProviderFactory

internal class ThemeImageUrlCallback(
    private val context: Context,
    private val themeEntity: ThemeEntity,
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<View, String>,
    private val deeplinkParams: String,
    private val isFirstLoad: Boolean,
    private val preloadedHomeData: PreloadedHomeData?
) : (String) -> Unit {
    override fun invoke(url: String) {
        // Both callbacks share one provider instance, so whichever one runs asks the same provider
        // for the logo.
        ThemeProviderFactory(context, themeEntity).let { themeProvider ->
            context.loadImageAsBitmap(
                "https://images.example/%s".format(url),
                GeneralLoadThemeImagesCallback(),
                ThemeLogoBitmapCallback(
                    themeProvider,
                    presenter,
                    sharedElements,
                    deeplinkParams,
                    isFirstLoad,
                    preloadedHomeData
                ),
                ThemeLogoDrawableCallback(
                    themeProvider,
                    presenter,
                    sharedElements,
                    deeplinkParams,
                    isFirstLoad,
                    preloadedHomeData
                )
            )
        }
    }
}
