package com.dorralio.nxtenterprise.routing

import android.content.Context
import android.content.Intent
import com.dorralio.nxtenterprise.customviews.baseui.LsActivity
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

/**
 * Builds the intents that open an [LsActivity] subclass: a route url travels under
 * [LsActivity.deeplinkRoute], which LsActivity hands to its wrapper on create and on every new
 * intent.
 */
class LsActivityIntentProvider(private val activityClass: Class<out LsActivity<*>>) : Ls8IntentProvider {
    override fun createLs8ActivityIntent(
        context: Context,
        url: String,
        comingFromNotification: Boolean,
        analyticsInfo: String?
    ): Intent = createLs8HomescreenActivityPageIntent(context)
        .putExtra(LsActivity.deeplinkRoute, url)
        .putExtra(LsActivityWrapper.COMING_FROM_NOTIFICATION_EXTRA, comingFromNotification)
        .putExtra(LsActivityWrapper.ANALYTICS_INFO_EXTRA, analyticsInfo)

    override fun createLs8HomescreenActivityPageIntent(context: Context): Intent =
        Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
}
