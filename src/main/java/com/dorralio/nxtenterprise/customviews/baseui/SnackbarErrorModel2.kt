/*
 * Describes a snackbar by string resource IDs, with an indefinite duration by default.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import java.util.UUID

/**
 * Each instance gets a new random tag by default, so two models with the same texts are still
 * unequal.
 */
data class SnackbarErrorModel2(@StringRes val text : Int,
                               @StringRes val actionText: Int,
                               val duration: Int = Snackbar.LENGTH_INDEFINITE,
                               val tag : UUID = UUID.randomUUID()) {

}
