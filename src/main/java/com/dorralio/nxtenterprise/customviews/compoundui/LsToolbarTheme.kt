/*
 * Two toolbar themes that LsToolbar switches on for its colours and arrows.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

sealed class LsToolbarTheme {
    object LIGHT: LsToolbarTheme()
    object DARK: LsToolbarTheme()
}
