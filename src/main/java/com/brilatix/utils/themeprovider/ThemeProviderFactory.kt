package com.brilatix.utils.themeprovider

import android.content.Context
import android.graphics.Bitmap
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.entities.theme.ThemeEntity

/**
 * The images of a building's theme.
 */
class ThemeProviderFactory(private val context: Context, private val theme: ThemeEntity) {

    /** Loads the theme's logo from the image host; null when the theme has none or it fails to load. */
    fun getLogoBitmap(callback: (Bitmap?) -> Unit) {
        val logoUrl = theme.logoUrl?.takeIf { it.isNotEmpty() } ?: return callback(null)
        context.loadImageAsBitmap(LOGO_URL_PATTERN.format(logoUrl), {}, { callback(it) }, { callback(null) })
    }

    companion object {
        private const val LOGO_URL_PATTERN = "https://images.example/%s"
    }
}
