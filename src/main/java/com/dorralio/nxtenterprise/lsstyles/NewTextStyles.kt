/*
 * Groups thirteen named NewTextStyle roles into one immutable value. As a data class it compares
 * by every role, and copy can replace a single role.
 */
package com.dorralio.nxtenterprise.lsstyles

data class NewTextStyles(
    val headline1: NewTextStyle,
    val headline2: NewTextStyle,
    val headline3: NewTextStyle,
    val headline4: NewTextStyle,
    val headline5: NewTextStyle,
    val headline6: NewTextStyle,
    val subtitle1: NewTextStyle,
    val subtitle2: NewTextStyle,
    val body1: NewTextStyle,
    val body2: NewTextStyle,
    val button: NewTextStyle,
    val caption: NewTextStyle,
    val overline: NewTextStyle
)
