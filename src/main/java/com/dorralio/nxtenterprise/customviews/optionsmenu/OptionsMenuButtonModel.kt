/*
 * One menu button: its LsButton theme, its label and accessibility string resources, and an
 * integer id.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import androidx.annotation.StringRes
import com.dorralio.nxtenterprise.customviews.baseui.LsButton

class OptionsMenuButtonModel(val theme: LsButton.Theme,
                             @StringRes val text: Int,
                             @StringRes val accessibilityText: Int,
                             val id: Int)
