/*
 * Groups ten shade maps and builds gradients from them, using shades 100 and 200 for the primary
 * and error pairs.
 */
package com.dorralio.nxtenterprise.lsstyles.color

import android.graphics.drawable.GradientDrawable

data class NewLsColors(
    val primary: NewLsColor,
    val onPrimary: NewLsColor,
    val secondary: NewLsColor,
    val onSecondary: NewLsColor,
    val error: NewLsColor,
    val onError: NewLsColor,
    val background: NewLsColor,
    val onBackground: NewLsColor,
    val surface: NewLsColor,
    val onSurface: NewLsColor
) {

    /**
     * A getter, so every read creates a new drawable.
     */
    val blastoise: GradientDrawable get() = GradientDrawable(
        GradientDrawable.Orientation.TL_BR,
        intArrayOf(
            primary(100),
            primary(200),
        )
    )

    val charizard: GradientDrawable get() = GradientDrawable(
        GradientDrawable.Orientation.TL_BR,
        intArrayOf(
            error(100),
            error(200),
        )
    )

    /**
     * Created once per instance and shared; fades defaultNeutrals shade 100, not this instance's
     * maps, to full transparency.
     */
    val mapDisabledGradient : GradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(defaultNeutrals(100), defaultNeutrals(100).setAlphaRatio(0.0f)))
}
