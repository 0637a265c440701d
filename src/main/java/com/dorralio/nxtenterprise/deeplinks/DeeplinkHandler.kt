/*
 * Splits a deeplink query string into key=value pairs joined by "&" and raises a push for each
 * pair keyed "push".
 */
package com.dorralio.nxtenterprise.deeplinks

import android.content.Context
import com.dorralio.nxtenterprise.notifications.LsPush
import com.dorralio.nxtenterprise.notifications.PushManager
import com.dorralio.nxtenterprise.notifications.PushType
import timber.log.Timber

class DeeplinkHandler(val context: Context) {
    private fun handlePushDeeplink(value: String) {
        Timber.d("Pushing $value")
        // The value is only logged; every push deeplink raises a TIP_CHAT push.
        PushManager.handlePush(LsPush(PushType.TIP_CHAT), context)
    }

    fun handleDeeplink(deeplinkParams: String) {
        val params = deeplinkParams.split("&")
        params.forEach {
            val values = it.split("=")
            val key = values[0]
            // Pairs without "=" are skipped, and text after a second "=" is dropped, so "push=a=b"
            // yields "a".
            val value = values.getOrNull(1) ?: return@forEach
            if (key == "push") handlePushDeeplink(value)
        }
    }

}
