/*
 * Loads a drawable through ResourcesCompat with this context's theme, so themed attributes in the
 * drawable resolve against it.
 */
package com.dorralio.nxtenterprise.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

fun Context.getDrawableCompat(@DrawableRes drawableId: Int): Drawable? {
	return ResourcesCompat.getDrawable(resources, drawableId, this.theme)
}
