package com.dorralio.livesafesdk.sidekick

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorralio.analytics.PackageHelper
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.login.RegisterUserActivity

import kotlin.jvm.JvmStatic

class ZensaRixFeatureManager {

    companion object {

        @JvmStatic
        private fun create(context: Context, feature: ZensaRixFeature, onSuccess: Result<Intent>, onError: Result<Throwable>) {
            val packageManager = context.packageManager
            val isAppInstalled = PackageHelper.isZensaRixInstalled(packageManager)
            // This is null when there is no SDK instance or no signed-in user.
            val userId = ZensaRixSDK.getInstance()?.user?.id

            // Without a user the error is reported at once and no request is sent.
            if( userId == null) {
                onError.call(IllegalStateException("Invalid User session"))
            } else {
                // Each call builds a new web service, and with it a new Retrofit client.
                val sideKickWebService = SideKickWebService(context)
                // The subscription is not kept, so the request cannot be cancelled once started.
                sideKickWebService.submit(feature, null, userId, isAppInstalled)
                        // Started from the SDK's (application) context, so it needs a new task.
                        .map { deeplink -> Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                        .subscribe(
                                { intent -> onSuccess.call(intent) },
                                { throwable -> onError.call(throwable) }
                        )

            }
        }

        /**
         * Launches the requested ZensaRix feature, or the user registration screen if the user is not registered.
         *
         * @param feature  - Required: The requested ZensaRix feature
         * @param onError - will receive an error is the ls service is not installed or on api call error
         * @param context - used to check the installed app and to request the deeplink
         */
        @JvmStatic
        fun start(feature: ZensaRixFeature, onError: Result<Throwable>, context: Context) {
            // Without an SDK instance nothing happens, and onError is never called.
            if(ZensaRixSDK.getInstance() != null) {
                if (!ZensaRixSDK.isUserRegistered()) {
                    // Unregistered users are sent to registration, and the feature is passed along
                    // with them. This activity and the deeplink are started from the SDK context,
                    // not the context passed in.
                    val intent = RegisterUserActivity.createIntent(ZensaRixSDK.getInstance()!!.context, feature)
                    ZensaRixSDK.getInstance()!!.context.startActivity(intent)
                } else {
                    create(context, feature,
                            Result { intent ->
                                      if(PackageHelper.canIOpenThisIntent(context, intent)) {
                                          ZensaRixSDK.getInstance()!!.context.startActivity(intent)
                                      } else {
                                          onError.call(IllegalStateException("Zensarix is not installed"))
                                      }
                            },
                            Result { throwable ->
                                throwable.printStackTrace()
                                onError.call(throwable)
                            }
                    )
                }
            }
        }

    }

}
