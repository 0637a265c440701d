/*
 * Pairs a bottom bar color attribute with a dark-buttons flag.
 */
package com.dorralio.nxtenterprise.lsstyles

import androidx.annotation.AttrRes

data class AndroidBottomBarTheme(@AttrRes val colorAttr: Int, val useDarkButtons: Boolean)
