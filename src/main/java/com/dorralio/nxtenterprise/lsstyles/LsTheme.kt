/*
 * Pairs a color set with text styles into an immutable theme. The companion offers default and
 * dark presets, which share defaultTextStyles and differ only in their colors.
 */
package com.dorralio.nxtenterprise.lsstyles

import com.dorralio.nxtenterprise.lsstyles.color.NewLsColors
import com.dorralio.nxtenterprise.lsstyles.color.darkColors
import com.dorralio.nxtenterprise.lsstyles.color.defaultColors

data class LsTheme(
    val colors: NewLsColors,
    val textStyles: NewTextStyles
) {
  companion object {
    val default = LsTheme(
        colors = defaultColors,
        textStyles = defaultTextStyles
    )
    val dark = LsTheme(
        colors = darkColors,
        textStyles = defaultTextStyles
    )
  }
}
