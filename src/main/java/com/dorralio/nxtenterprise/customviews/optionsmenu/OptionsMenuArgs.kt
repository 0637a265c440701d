/*
 * Holds the data for opening an options menu: the title resource, the buttons, the entry
 * transition, an optional replacement content description for the title, and the click handler.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import androidx.annotation.StringRes
import com.dorralio.nxtenterprise.animation.EntryTransition

class OptionsMenuArgs(@StringRes val title: Int,
                      val buttons: List<OptionsMenuButtonModel>,
                      val transition: EntryTransition,
                      @StringRes val overrideContentDescriptionForTitle: Int? = null,
                      val clickListener: (OptionsMenuButtonModel) -> Unit)
