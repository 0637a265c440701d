/*
 * Declares building Android Intents either for a url, optionally marked as coming from a
 * notification with analytics info, or for the homescreen page.
 */
package com.dorralio.nxtenterprise.routing

import android.content.Context
import android.content.Intent

interface Ls8IntentProvider {
    fun createLs8ActivityIntent(
            context: Context,
            url: String,
            comingFromNotification: Boolean = false,
            analyticsInfo: String? = null
    ): Intent

    fun createLs8HomescreenActivityPageIntent(context: Context): Intent
}
