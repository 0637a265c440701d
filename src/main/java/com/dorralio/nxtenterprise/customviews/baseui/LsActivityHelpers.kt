/*
 * Shows an error snackbar on an activity, taking the title and message directly or from a
 * SnackbarErrorModel.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.app.Activity
import com.dorralio.nxtenterprise.customviews.compoundui.alerting.LsSnackbar

fun Activity.showError(title: String, message: String) {
    LsSnackbar.make(this, title, message).show(0)
}

fun Activity.showError(snackbarErrorModel: SnackbarErrorModel) {
    showError(snackbarErrorModel.title, snackbarErrorModel.message)
}
