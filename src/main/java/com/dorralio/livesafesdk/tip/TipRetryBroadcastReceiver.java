/*
 * Broadcast receiver with a static helper. showTipFailedNotification posts a notification whose
 * tap and retry action both fire a RETRY broadcast carrying the tip's row id. onReceive then
 * clears that notification and starts RetryingTipUploadService for the row.
 */
package com.dorralio.livesafesdk.tip;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.push.NotificationChannel;

/**
 * Shows the "tip failed to send" notification; its retry action comes back here and queues the
 * same tip row again through the retrying upload service.
 */
public final class TipRetryBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_RETRY = "com.dorralio.livesafesdk.tip.RETRY";
    public static final String EXTRA_TIP_TABLE_ID = "tipTableIdExtra";

    public static void showTipFailedNotification(Context context, Tip tip) {
        Intent retry = new Intent(context, TipRetryBroadcastReceiver.class)
                .setAction(ACTION_RETRY)
                .putExtra(EXTRA_TIP_TABLE_ID, tip.getTipTableId());
        // The row id is the request code, so each failed tip gets its own PendingIntent; the same
        // intent serves as content intent and retry action, so tapping the notification also
        // retries.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) tip.getTipTableId(), retry,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(context.getString(R.string.tip_upload_failed_title))
                .setContentText(context.getString(R.string.tip_upload_failed_message))
                .setContentIntent(pendingIntent)
                .addAction(0, context.getString(R.string.media_upload_retry), pendingIntent)
                .setAutoCancel(true);
        NotificationChannel.safeBuild(builder, R.drawable.ls_ic_upload);
        NotificationChannel.setNotificationChannel(context, builder);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(notificationId(tip.getTipTableId()), builder.build());
    }

    /**
     * Derived from the text "tip" plus the row id, e.g. "tip5".hashCode(), so one tip always maps
     * to one notification id: a second failure replaces the first, and onReceive can cancel it.
     */
    private static int notificationId(long tipTableId) {
        return ("tip" + tipTableId).hashCode();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1; such intents, like any other action, are ignored.
        long tipTableId = intent.getLongExtra(EXTRA_TIP_TABLE_ID, -1L);
        if (!ACTION_RETRY.equals(intent.getAction()) || tipTableId == -1L) {
            return;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId(tipTableId));
        // Runs after the notification is cancelled above, which is needed because setAutoCancel
        // covers only taps on the body, not the retry action.
        context.startService(RetryingTipUploadService.createIntent(context, tipTableId));
    }
}
