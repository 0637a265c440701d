/*
 * Companion helpers that set up notification channels and builders. Each of the two
 * setNotificationChannel methods registers a channel whose id and user-visible name are the same
 * string, then points the builder at it. Below API 26 (Android O) they do nothing, leaving the
 * builder without a channel id. The primary channel uses default importance, while the foreground
 * one uses IMPORTANCE_NONE. deleteChannel removes a channel by id, also only from API 26 on.
 */
package com.dorralio.livesafesdk.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

class NotificationChannel {
    companion object {
        @JvmStatic
        val PRIMARY_CHANNEL = "Safety Alerts"

        @JvmStatic
        val FOREGROUND_CHANNEL = "Persistent Notification"

        fun deleteChannel(id: String, context: Context) {
            // The manager is fetched before the version check, so this lookup runs on every API
            // level even though it is only used from API 26 up.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel(id)
            }
        }

        @JvmStatic
        fun safeBuild(
            builder: NotificationCompat.Builder,
            @DrawableRes drawable: Int,
        ): NotificationCompat.Builder {
            // Only the small icon is set, and the same builder instance is returned, so callers
            // can keep chaining.
            return builder
                .setSmallIcon(drawable)
        }

        @JvmStatic
        fun setNotificationChannel(context: Context, builder: NotificationCompat.Builder) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registering again with the same id updates the existing channel rather than
                // adding a second one, so this can run for every notification.
                val channel = android.app.NotificationChannel(
                    PRIMARY_CHANNEL,
                    PRIMARY_CHANNEL,
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                channel.lightColor = Color.BLUE
                // VISIBILITY_PRIVATE shows the notification on a secure lock screen with its
                // content hidden.
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    channel
                )
                builder.setChannelId(PRIMARY_CHANNEL)
            }
        }

        @JvmStatic
        fun setNotificationChannelForeground(context: Context, builder: NotificationCompat.Builder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val CHANNEL = android.app.NotificationChannel(
                    FOREGROUND_CHANNEL,
                    FOREGROUND_CHANNEL,
                    NotificationManager.IMPORTANCE_NONE
                )

                CHANNEL.lightColor = Color.BLUE
                CHANNEL.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    CHANNEL
                )
                builder.setChannelId(FOREGROUND_CHANNEL)
            }
        }
    }
}
