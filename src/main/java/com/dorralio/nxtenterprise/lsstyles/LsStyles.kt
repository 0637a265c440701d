/*
 * A global, mutable holder of colors and text styles, deprecated in favour of LsTheme.
 */
package com.dorralio.nxtenterprise.lsstyles

import com.dorralio.nxtenterprise.lsstyles.color.LsColors

@Deprecated(
    message = "Use LsTheme"
)
object LsStyles {
  var colors: LsColors = LsColors()
  var textStyles: TextStyles = TextStyles()
}
