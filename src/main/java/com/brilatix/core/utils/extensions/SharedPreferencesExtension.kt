/*
 * Reads the theme color and the language from SharedPreferences, falling back to a color resource
 * or to the device locale when nothing usable is stored.
 */
package com.brilatix.core.utils.extensions

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.brilatix.core.entities.localization.Language
import java.util.Locale

/**
 * A missing or empty "themePrimaryColor" uses colorRes; a non-empty value must be a string
 * Color.parseColor accepts, such as "#FF0000".
 */
fun SharedPreferences.getPrimaryColor(context: Context, @ColorRes colorRes: Int) =
    getString("themePrimaryColor", null)
        ?.let { if (it.isNotEmpty()) Color.parseColor(it) else ContextCompat.getColor(context, colorRes) }
        ?: ContextCompat.getColor(context, colorRes)

fun SharedPreferences.getAppLocale(): String {
    return getSelectedLanguage()?.languageCode ?: Locale.getDefault().toLanguageTag()
}

// Falls back to the stored system language when no language was selected
fun SharedPreferences.getSelectedLanguage(): Language? {
    return getString("selected_language", null)
        ?.let { Gson().fromJson(it, Language::class.java) }
        ?: getString("system_language", null)
            ?.let { Gson().fromJson(it, Language::class.java) }
}
