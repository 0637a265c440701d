package com.brilatix.core.modules.primarycolorprovider

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import javax.inject.Inject

/**
 * The building theme's primary colour, saved by the splash screen; Int.MIN_VALUE while there is none.
 */
class PrimaryColorProvider @Inject constructor() {
    fun getPrimaryColor(sharedPreferences: SharedPreferences, context: Context): Int =
        sharedPreferences.getString("themePrimaryColor", null)
            ?.takeIf { it.isNotEmpty() }
            ?.let { Color.parseColor(it) }
            ?: Int.MIN_VALUE
}
