/*
 * Defines the neutral shade map and the light and dark palettes. darkColors copies defaultColors
 * but swaps the background and surface slots for darkNeutrals, whose shades invertNeutralColor
 * remaps so light keys hold dark colors.
 */
@file:JvmName("NewLsColorsKt")

package com.dorralio.nxtenterprise.lsstyles.color

import android.graphics.Color

internal val defaultNeutrals = NewLsColor(mapOf(
    0   to Color.WHITE,
    50  to "#F2F6FB".parseAsColor(),
    100 to "#E2E8EF".parseAsColor(),
    200 to "#D4DCE5".parseAsColor(),
    300 to "#B9C2D1".parseAsColor(),
    400 to "#A2ACBE".parseAsColor(),
    500 to "#8791A2".parseAsColor(),
    600 to "#606F89".parseAsColor(),
    700 to "#4D586D".parseAsColor(),
    800 to "#3E4859".parseAsColor(),
    900 to "#222338".parseAsColor(),
    1000 to "#101419".parseAsColor()
))

/**
 * Re-keys each neutral color under its inverted shade; the twelve keys land on twelve distinct
 * keys, so no color is lost, and the color stored at 600 becomes shade 300, the no-argument
 * default.
 */
private val darkNeutrals = defaultNeutrals.copy(
    colorMap = defaultNeutrals.colorMap
        .entries
        .associateTo(mutableMapOf(), { (it.key.invertNeutralColor() to it.value )})
)

// 50 - 99   : 950 - y
// 100 - 899 : 900 - y
// 900 - 949 : 950 - y
// otherwise : 1000 - y
private fun Int.invertNeutralColor(): Int {
    // Shades below 50 and from 950 up fall through to 1000 minus the shade, so 0 and 1000 swap.
    var f = 1000 - this

    if (this in 50..99) {
        f = 950 - this
    } else if (this in 100..899) {
        // The middle band pivots on 900, so 300 becomes 600.
        f = 900 - this
    } else if (this in 900..949) {
        // 900 becomes 50 here and 50 becomes 900 above, so the band's two ends swap.
        f = 950 - this
    }

    return f
}

/**
 * onPrimary and onSecondary hold empty maps, so any shade read from them yields 0, fully
 * transparent black; onError has only shades 0 and 50.
 */
val defaultColors = NewLsColors(
    primary = NewLsColor(mapOf(
        0 to "#DFF4FB".parseAsColor(),
        50 to "#AFE3F4".parseAsColor(),
        100 to "#7AD0ED".parseAsColor(),
        200 to "#43BEE6".parseAsColor(),
        300 to "#00B0E3".parseAsColor(),
        400 to "#00A2E1".parseAsColor(),
        500 to "#0095D3".parseAsColor(),
        600 to "#0082C1".parseAsColor(),
        700 to "#0072AD".parseAsColor(),
        800 to "#00528E".parseAsColor(),
        900 to "#003A65".parseAsColor(),
        1000 to "#002744".parseAsColor()
    )),

    onPrimary = NewLsColor(mapOf()),

    secondary = NewLsColor(mapOf(
        0 to "#FFF8CE".parseAsColor(),
        50 to "#FFF091".parseAsColor(),
        100 to "#FFE857".parseAsColor(),
        200 to "#FBD708".parseAsColor(),
        300 to "#EECC07".parseAsColor(),
        400 to "#CFB108".parseAsColor(),
        500 to "#AF9605".parseAsColor(),
        600 to "#8A7603".parseAsColor(),
        700 to "#6B5C01".parseAsColor(),
        800 to "#554902".parseAsColor(),
        900 to "#3C3300".parseAsColor(),
        1000 to "#251F00".parseAsColor()
    )),

    onSecondary = NewLsColor(mapOf()),

    error = NewLsColor(mapOf(
        0 to "#FFEDF0".parseAsColor(),
        50 to "#FFD3D7".parseAsColor(),
        100 to "#FFA4A1".parseAsColor(),
        200 to "#FF7F7B".parseAsColor(),
        300 to "#FF6156".parseAsColor(),
        400 to "#FF5339".parseAsColor(),
        500 to "#FF4B3B".parseAsColor(),
        600 to "#F24135".parseAsColor(),
        700 to "#E43A2E".parseAsColor(),
        800 to "#D52F21".parseAsColor(),
        900 to "#B42418".parseAsColor(),
        1000 to "#8F1B11".parseAsColor()
    )),

    onError = NewLsColor(mapOf(
        0 to Color.WHITE,
        50 to "#FFE0E0".parseAsColor(),
    )),

    background = defaultNeutrals,
    onBackground = defaultNeutrals,
    surface = defaultNeutrals,
    onSurface = defaultNeutrals
)

/**
 * Shares every non-neutral map with defaultColors, and mapDisabledGradient still uses the light
 * neutrals.
 */
val darkColors: NewLsColors = defaultColors.let {
    it.copy(
        background = darkNeutrals,
        onBackground = darkNeutrals,
        surface = darkNeutrals,
        onSurface = darkNeutrals
    )
}
