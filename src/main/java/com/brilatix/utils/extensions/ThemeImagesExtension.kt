package com.brilatix.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.utils.themeprovider.ThemeProviderFactory

/** The image host's address of a theme image path. */
const val IM_GIX_STRING_PATTERN = "https://images.example/%s"

/**
 * The images the splash opens with: the theme's logo, then its background; an image that is missing or fails to
 * load is null. The callback runs once.
 */
fun ThemeEntity.loadThemeImagesForSplash(context: Context, callback: (logo: Bitmap?, background: Bitmap?) -> Unit) {
    ThemeProviderFactory(context, this).getLogoBitmap { logo ->
        val url = backgroundUrl?.takeIf { it.isNotEmpty() } ?: return@getLogoBitmap callback(logo, null)
        context.loadImageAsBitmap(IM_GIX_STRING_PATTERN.format(url), {}, { callback(logo, it) }, { callback(logo, null) })
    }
}
