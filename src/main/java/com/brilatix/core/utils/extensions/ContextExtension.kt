package com.brilatix.core.utils.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * The Font Awesome icon [name] (e.g. "fas_flag") as the app's drawable of that name, tinted with [color] unless it
 * is -1; null when the app has no such icon.
 */
fun Context.getFontsAwesomeIcon(name: String, color: Int = -1): Drawable? {
    val id = resources.getIdentifier(name, "drawable", packageName)
    if (id == 0) return null
    return ContextCompat.getDrawable(this, id)?.mutate()?.apply { if (color != -1) setTint(color) }
}

