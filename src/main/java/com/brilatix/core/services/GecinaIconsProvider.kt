/*
 * Maps an icon name to a drawable resource id, or to null.
 */
package com.brilatix.core.services

import androidx.annotation.DrawableRes

interface GecinaIconsProvider {
    @DrawableRes
    fun getIcon(name: String): Int?
}
