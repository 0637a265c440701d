package com.dorralio.livesafesdk.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.zensarix.utils.RfiLiteHelper;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.broadcast.BroadcastCheckInActivity;
import com.dorralio.livesafesdk.broadcast.BroadcastDetailsActivity;
import com.dorralio.livesafesdk.chat.ChatActivity;
import com.dorralio.livesafesdk.tip.Tip;

import org.json.JSONObject;

/**
 * Used to generate and vend out notifications for different types of push notifications sent from
 * the server
 */
public class PushNotificationFactory extends ZensaRixBroadcastReceiver {
    // logging tags
    private static final String TAG = "PushNotificationFactory";
    // context to generate notifications
    private Context context;

    /**
     * Creates the Notification factory.
     *
     * @param context the non - null context to generate notifications against
     */
    public PushNotificationFactory(Context context) {
        // Every show method builds intents, strings and the NotificationManager lookup against
        // this context, so it must stay non-null for the factory's lifetime.
        this.context = context;
    }

    /**
     * Retrieves a chat intent from the given context.
     *
     * @param json the json object of the push
     * @param tip  the tip to open the chat for
     * @return an intent for launching a specific chat intent
     */
    public Intent getChatIntent(JSONObject json, Tip tip) {
        // The json argument is not read here, but subclasses can override this to use it.
        // showChatNotification calls it and pre-increments the static PENDING_INTENT_REQUEST_CODE
        // for each chat. That request code, combined with FLAG_CANCEL_CURRENT, gives every chat
        // push a new PendingIntent. The chat notification id is the Tip's hashCode.
        return ChatActivity.createIntent(context, tip);
    }

    /**
     * The notification id comes from the eventid through Long.hashCode, which is (int)(v ^ (v >>>
     * 32)). For example, 42 gives 42, and a missing id of -1 gives 0. A second push for the same
     * event therefore replaces the first notification. The same int is used as the PendingIntent
     * request code, so intents for different events stay distinct. With flags 0, an existing
     * PendingIntent with the same request code and an equal intent is reused, keeping its original
     * extras. The collapsed text shows the cleaned body, while the expanded BigTextStyle shows the
     * message as received.
     */
    public void showBroadcastCheckInNotification(JSONObject json) {
        // build a check in event id
        long eventId = getEventId(json);
        // generate an Id for this notification
        int notificationId = Long.valueOf(eventId).hashCode();
        // launch a broadcast
        Intent intent = BroadcastCheckInActivity.createIntent(context, eventId);
        // create the pending intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        // body of this message
        String body = json.optString(ZensaRixBroadcastReceiver.BROADCAST_MESSAGE);
        // if we have a body, clean it up
        if (body != null) {
            // clean the body
            body = new RfiLiteHelper(body).getCleanedMessage();
        }
        // notification builder
        final NotificationCompat.Builder notifcationBuilder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(String.format(context.getString(R.string.push_broadcast_title_format), json.optString(ZensaRixBroadcastReceiver.BROADCAST_SENDER)))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(json.optString(ZensaRixBroadcastReceiver.BROADCAST_MESSAGE)))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // safely build the notification
        NotificationChannel.safeBuild(notifcationBuilder, R.drawable.ls_ic_broadcast_24dp);
        // set a notification channel
        NotificationChannel.setNotificationChannel(context, notifcationBuilder);
        // notification manager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify the user
        notificationManager.notify(notificationId, notifcationBuilder.build());
    }

    /**
     * This works like the check-in notification but opens the details screen. It uses the same
     * eventid-based id and request code. A broadcast and a check-in carrying the same eventid
     * therefore replace each other's notification.
     */
    public void showBroadcastNotification(JSONObject json) {
        // build the check in id using the notification received internally
        long eventId = getEventId(json);
        // generate an Id for this notification
        int notificationId = Long.valueOf(eventId).hashCode();
        // launch a broadcast
        Intent intent = BroadcastDetailsActivity.createIntent(context, eventId);
        // create the pending intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        // body of this message
        String body = json.optString(ZensaRixBroadcastReceiver.BROADCAST_MESSAGE);
        // if we have a body, clean it up
        if (body != null) {
            // clean the body
            body = new RfiLiteHelper(body).getCleanedMessage();
        }
        // notification builder
        final NotificationCompat.Builder notifcationBuilder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(String.format(context.getString(R.string.push_broadcast_title_format), json.optString(ZensaRixBroadcastReceiver.BROADCAST_SENDER)))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(json.optString(ZensaRixBroadcastReceiver.BROADCAST_MESSAGE)))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // safely build the notification
        NotificationChannel.safeBuild(notifcationBuilder, R.drawable.ls_ic_broadcast_24dp);
        // set a notification channel
        NotificationChannel.setNotificationChannel(context, notifcationBuilder);
        // notification manager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify the user
        notificationManager.notify(notificationId, notifcationBuilder.build());
    }

    /**
     * Launches a chat notification
     *
     * @param json the non-null json object representing the chat notification
     */
    public void showChatNotification(JSONObject json) {
        // create the tip with the given data included
        Tip tip = new Tip.Builder().setId(getTipId(json)).build();
        // generate intent for the given activity
        Intent chatIntent = getChatIntent(json, tip);
        // set flags for clearing the top of the stack
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // retrieve the fragment request code
        int fragmentRequestCode = ++PENDING_INTENT_REQUEST_CODE;
        // create a pending intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, fragmentRequestCode, chatIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // notification builder
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(String.format(context.getString(R.string.push_chat_title_format), json.optString("senderusername")))
                .setContentText(json.optString("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // safely build the notification
        NotificationChannel.safeBuild(builder, R.drawable.ls_ic_chat);
        // set a notification channel
        NotificationChannel.setNotificationChannel(context, builder);
        // notify the user
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // generate the notification
        notificationManager.notify(tip.hashCode(), builder.build());
    }

    /**
     * Launches a published intent
     *
     * @param json the non-null json object representing the published notification
     */
    public void showPublishedNotification(JSONObject json) {
        // retrieve the report id from the notification
        long reportId = getReportId(json);
        // retrieve the chat request code
        int chatRequestCode = Long.valueOf(getChatId(json)).hashCode();
        // create the tip with the given data included
        Tip tip = new Tip.Builder().setId(reportId).build();
        // generate intent for the given activity
        Intent chatIntent = ChatActivity.createIntent(context, tip);
        // set flags for clearing the top of the stack
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // create a pending intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, chatRequestCode, chatIntent, PendingIntent.FLAG_IMMUTABLE);
        // notification builder
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(context.getString(R.string.notification_tip_published))
                .setContentText(json.optString("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // safely build the notification
        NotificationChannel.safeBuild(builder, R.drawable.ls_ic_chat);
        // set a notification channel
        NotificationChannel.setNotificationChannel(context, builder);
        // notify the user
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // generate the notification
        notificationManager.notify(chatRequestCode, builder.build());
    }

}
