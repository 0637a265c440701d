package com.brilatix.utils.extensions

import android.graphics.drawable.Drawable

/**
 * Start callback of a theme image download: the splash shows nothing in place of a theme image while it loads.
 */
class GeneralLoadThemeImagesCallback : (Drawable?) -> Unit {
    override fun invoke(placeholder: Drawable?) = Unit
}
