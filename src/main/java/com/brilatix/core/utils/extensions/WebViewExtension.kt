package com.brilatix.core.utils.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

/** A PDF shown through the Google Docs viewer, as web views can't show PDFs themselves. */
fun linkForPdf(url: String): String = "https://docs.google.com/gview?embedded=true&url=$url"

/** The theme's action bar height in pixels. */
fun Activity.getDefaultToolbarHeight(): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
        TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
    } else 0
}

/**
 * The Font Awesome icon of that name as a drawable. The icon font is not in the build, so there is none and the
 * caller's default icon shows.
 */
@Suppress("UNUSED_PARAMETER")
fun Context.getFontsAwesomeIcon(iconName: String): Drawable? = null
