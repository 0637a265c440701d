// Stand-in for the push provider (Firebase Cloud Messaging, whose service is not reachable here):
// delivers a data message, as the map of strings FCM hands to the app, to the safety SDK's push
// receiver, which decodes and dispatches it.
package com.dorralio.stubs.push

import android.content.Context
import com.dorralio.livesafesdk.push.PushNotificationReceiver

object PushProvider {
    // One receiver for the process, as a messaging service would keep: constructing it registers
    // its handlers with the PushManager.
    private val receiver by lazy { PushNotificationReceiver() }

    fun deliver(context: Context, data: Map<String, String>) =
        receiver.onReceive(context, context.packageName, data)
}
