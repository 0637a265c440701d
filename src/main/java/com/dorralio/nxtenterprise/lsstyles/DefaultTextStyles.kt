/*
 * Defines the app's default set of text styles as one shared NewTextStyles value, pairing a point
 * size with an Inter font resource for each of the thirteen roles. The JvmName annotation makes
 * Java callers reach it through the class NewTextStylesKt.
 */
@file:JvmName("NewTextStylesKt")

package com.dorralio.nxtenterprise.lsstyles

import com.dorralio.nxtenterprise.R

/**
 * Sizes step down from 28 to 10. headline4 to headline6 all use 16 and differ only by weight
 * (black, bold, medium), and the body styles at 14 sit above the subtitles at 12.
 */
val defaultTextStyles = NewTextStyles(
    headline1 = NewTextStyle(
        textPointSize = 28f,
        fontResId = R.font.inter_bold
    ),
    headline2 = NewTextStyle(
        textPointSize = 24f,
        fontResId = R.font.inter_bold
    ),
    headline3 = NewTextStyle(
        textPointSize = 18f,
        fontResId = R.font.inter_bold
    ),
    headline4 = NewTextStyle(
        textPointSize = 16f,
        fontResId = R.font.inter_black
    ),
    headline5 = NewTextStyle(
        textPointSize = 16f,
        fontResId = R.font.inter_bold
    ),
    headline6 = NewTextStyle(
        textPointSize = 16f,
        fontResId = R.font.inter_medium
    ),
    subtitle1 = NewTextStyle(
        textPointSize = 12f,
        fontResId = R.font.inter_medium
    ),
    subtitle2 = NewTextStyle(
        textPointSize = 12f,
        fontResId = R.font.inter_regular
    ),
    body1 = NewTextStyle(
        textPointSize = 14f,
        fontResId = R.font.inter_semibold
    ),
    body2 = NewTextStyle(
        textPointSize = 14f,
        fontResId = R.font.inter_regular
    ),
    button = NewTextStyle(
        textPointSize = 14f,
        fontResId = R.font.inter_extrabold
    ),
    caption = NewTextStyle(
        textPointSize = 10f,
        fontResId = R.font.inter_medium
    ),
    overline = NewTextStyle(
        textPointSize = 10f,
        fontResId = R.font.inter_regular
    )
)
