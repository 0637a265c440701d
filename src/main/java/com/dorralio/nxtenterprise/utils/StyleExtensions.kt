/*
 * Holds view and theme helpers: one reads a color from the current theme, one turns a view into a
 * day/night switch through AppCompatDelegate's app-wide default night mode, and one formats a
 * color int as an RGB hex string.
 */
package com.dorralio.nxtenterprise.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDelegate
import com.zensarix.extensions.isUsingNightModeResources

/**
 * Returns the color value for the requested theme attribute
 */
@ColorInt
fun Context.getThemeColor(@AttrRes attribute: Int): Int {
    val outValue = TypedValue()
    // Passing true resolves references, so an attribute that points at a color resource yields the
    // final color value in data, not the resource id.
    theme.resolveAttribute(attribute, outValue, true)
    return outValue.data
}

fun View.setAsNightModeToggle() {
    setOnClickListener {
        when {
            // A tap flips whichever mode the context currently reports; a null context takes the
            // else branch and forces dark mode.
            context?.isUsingNightModeResources() == true -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                Toast.makeText(this@setAsNightModeToggle.context, "Forcing day mode", Toast.LENGTH_SHORT).show()
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                Toast.makeText(this@setAsNightModeToggle.context, "Forcing dark mode", Toast.LENGTH_SHORT).show()
            }
        }
    }

    setOnLongClickListener {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Toast.makeText(this@setAsNightModeToggle.context, "Following system settings", Toast.LENGTH_SHORT).show()
        // Returning true consumes the long press, so the click listener does not also fire and
        // override the follow-system setting.
        true
    }
}

/**
 * Takes a color value and will return its hex value, removing the alpha channel
 */
fun Int.toHexColorValue(): String = String.format("#%06X", 0xFFFFFF and this)
