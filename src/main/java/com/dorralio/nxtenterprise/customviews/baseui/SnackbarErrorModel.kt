/*
 * Holds the title and message shown in an error snackbar. The secondary constructors look up
 * string resource IDs through the application in AppSession, once, when the model is built.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import androidx.annotation.StringRes
import com.dorralio.nxtenterprise.lsmodules.AppSession

data class SnackbarErrorModel(val title : String, val message: String) {
	// helper constructors resolving string resources
	constructor(@StringRes titleRes: Int,
	            @StringRes messageRes: Int) : this(AppSession.appDependencies.application.getString(titleRes),
	                                               AppSession.appDependencies.application.getString(messageRes)) {}

	/**
	 * Only the title is looked up as a resource here; the message text is used as given.
	 */
	constructor(@StringRes titleRes: Int,
	            message: String) : this(AppSession.appDependencies.application.getString(titleRes),
	                                    message) {}
}
