/*
 * Process-wide singleton, set up once with init, that posts, replaces and removes the upload
 * notifications of media rows. Every notification for a row uses the same id, so the failure
 * notification replaces the progress one and removeMediaNotification clears whichever is showing.
 * The failure actions are broadcast PendingIntents that carry the Media and one of the receiver's
 * two actions.
 */
package com.dorralio.livesafesdk.tip;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.push.NotificationChannel;

/**
 * Notifications of media uploads: one per media row (its row id is the notification id), showing
 * progress while it uploads, or the failure with "retry" and "cancel" actions handled by
 * MediaActionIntentReceiver.
 */
public final class MediaNotificationController {
    /**
     * Null until init runs, so getInstance returns null before that.
     */
    private static MediaNotificationController INSTANCE;

    private final Context context;
    private final NotificationManager notificationManager;

    private MediaNotificationController(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MediaNotificationController(context);
        }
    }

    public static MediaNotificationController getInstance() {
        return INSTANCE;
    }

    private int notificationId(Media media) {
        // The long row id is cast to int, which keeps its low 32 bits.
        return (int) media.getRowId();
    }

    public void showUploadProgressNotification(Media media) {
        // setProgress(0, 0, true) shows an indeterminate bar, and setOngoing stops the user from
        // swiping it away while the upload runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(context.getString(R.string.media_upload_progress_title))
                .setContentText(media.getFileName())
                .setProgress(0, 0, true)
                .setOngoing(true);
        NotificationChannel.safeBuild(builder, R.drawable.ls_ic_upload);
        NotificationChannel.setNotificationChannel(context, builder);
        notificationManager.notify(notificationId(media), builder.build());
    }

    public void showUploadFailNotification(Media media) {
        // Action icons are 0, so only the labels show; this notification is not ongoing and can be
        // dismissed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(context.getString(R.string.media_upload_failed_title))
                .setContentText(media.getFileName())
                .addAction(0, context.getString(R.string.media_upload_retry),
                        actionIntent(media, MediaActionIntentReceiver.ACTION_EVENT_RETRY))
                .addAction(0, context.getString(R.string.media_upload_cancel),
                        actionIntent(media, MediaActionIntentReceiver.ACTION_EVENT_CANCEL));
        NotificationChannel.safeBuild(builder, R.drawable.ls_ic_upload);
        NotificationChannel.setNotificationChannel(context, builder);
        notificationManager.notify(notificationId(media), builder.build());
    }

    public void removeMediaNotification(Media media) {
        notificationManager.cancel(notificationId(media));
    }

    private PendingIntent actionIntent(Media media, String action) {
        Intent intent = new Intent(context, MediaActionIntentReceiver.class)
                .setAction(action)
                .putExtra(MediaActionIntentReceiver.EXTRA_MEDIA, media);
        // Using the row id as request code keeps each row's PendingIntents apart, and retry and
        // cancel differ by action, so neither overwrites the other; FLAG_UPDATE_CURRENT refreshes
        // the Media extra, and FLAG_IMMUTABLE is what Android 12 and later require.
        return PendingIntent.getBroadcast(context, notificationId(media), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
