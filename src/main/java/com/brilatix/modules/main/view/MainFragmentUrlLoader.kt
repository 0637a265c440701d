/*
 * Loads a theme background bitmap for a given image path, then opens the splash through the
 * fragment's presenter with the theme logo and the deep-link params. Both the success and failure
 * callbacks fetch the logo through ThemeProviderFactory, and only the success path passes a
 * background. Each invoke creates a new factory for the stored context and theme.
 */
package com.brilatix.modules.main.view

import android.content.Context

import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.utils.extensions.GeneralLoadThemeImagesCallback
import com.brilatix.utils.themeprovider.ThemeProviderFactory

import org.json.JSONObject

class MainFragmentUrlLoader(
        private val context: Context,
        private val theme: ThemeEntity,
        private val fragment: MainFragment,
        private val deepLinkParams: JSONObject
) : Function1<String, Unit> {

    override fun invoke(url: String) {
        val themeProviderFactory = ThemeProviderFactory(context, theme)
        // The url argument fills the %s slot of the host template, so it must be a path relative
        // to that host and not a full address.
        context.loadImageAsBitmap("https://images.example/%s".format(url), GeneralLoadThemeImagesCallback(),
                {
                    // openSplash runs only inside the logo callback, so the background bitmap is
                    // kept until the logo is also ready.
                    themeProviderFactory.getLogoBitmap({ logoBitmap ->
                        fragment.presenter.openSplash(it, logoBitmap, deepLinkParams)
                    })
                },
                {
                    // Background failed to load: open the splash with the logo only
                    themeProviderFactory.getLogoBitmap({ logoBitmap ->
                        fragment.presenter.openSplash(null, logoBitmap, deepLinkParams)
                    })
                })
    }
}
