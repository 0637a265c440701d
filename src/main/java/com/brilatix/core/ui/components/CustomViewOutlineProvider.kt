package com.brilatix.core.ui.components

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a rectangle whose corners in [roundedArea] are rounded by [radius] pixels.
 */
class CustomViewOutlineProvider(private val roundedArea: RoundedArea, private val radius: Int) : ViewOutlineProvider() {

    enum class RoundedArea {
        DEFAULT
    }

    override fun getOutline(view: View, outline: Outline) {
        when (roundedArea) {
            RoundedArea.DEFAULT -> outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
