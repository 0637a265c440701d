package com.dorralio.nxtenterprise.displayui

import androidx.annotation.StringRes
import com.dorralio.nxtenterprise.R

/**
 * After the [positiveText] or [negativeText] is clicked, your
 * [positiveClick] or [negativeClick] will be called, respectively.
 *
 * Furthermore, if you don't need to know which button was clicked, and you'd simply like any function to
 * be executed when the dialog is closed, register a listener for [onCloseListener].
 */
data class AlertData(
    @param:StringRes val title: Int = R.string.not_used,
    @param:StringRes val message: Int,
    val positiveClick: () -> Unit = {},
    val negativeClick: () -> Unit = {},
    val onCloseListener: () -> Unit = {},
    @param:StringRes val positiveText: Int = R.string.ok,
    @param:StringRes val negativeText: Int = R.string.close
)
