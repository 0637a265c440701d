/*
 * Handles the retry and cancel actions that media upload notifications send, with the Media
 * carried as a Parcelable extra. For either action the media's notification is removed first.
 * Cancel deletes the media's row from MediaTable. Retry re-uploads through TipWebService, and the
 * upload's start, success and failure drive both the row's state in MediaTable and the
 * notification shown.
 */
package com.dorralio.livesafesdk.tip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rx.functions.Action0;
import rx.functions.Action1;

public final class MediaActionIntentReceiver extends BroadcastReceiver {

    /**
     * Action and extra names are the class's simple name plus a suffix, for example
     * "MediaActionIntentReceiver.retry". Senders and this receiver must build them the same way.
     */
    public static final String ACTION_EVENT_RETRY = String.format("%s.%s", MediaActionIntentReceiver.class.getSimpleName(), "retry");
    public static final String ACTION_EVENT_CANCEL = String.format("%s.%s", MediaActionIntentReceiver.class.getSimpleName(), "cancel");
    public static final String EXTRA_MEDIA = String.format("%s.%s", MediaActionIntentReceiver.class.getSimpleName(), "mediaExtra");


    @Override
    public void onReceive(final Context context, Intent intent) {
        // A broadcast can arrive while the app process is fresh, so the controller is initialised
        // before getInstance is used.
        MediaNotificationController.init(context);
        final MediaNotificationController mediaNotificationController = MediaNotificationController.getInstance();


        String action = intent.getAction();
        final Media media = intent.getParcelableExtra(EXTRA_MEDIA);
        // The notification is cleared before branching, so an action that matches neither constant
        // still removes it.
        mediaNotificationController.removeMediaNotification(media);

        if(action.equals(ACTION_EVENT_CANCEL)) {
            // Rows are keyed by rowId, the local id carried inside the parcelled Media.
            MediaTable.init(context).delete(media.getRowId());
        } else if(action.equals(ACTION_EVENT_RETRY)) {
            TipWebService tipService = new TipWebService(context);
            tipService.addMedia(media)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            MediaTable.init(context).onUploadStart(media.getRowId());
                            mediaNotificationController.showUploadProgressNotification(media);
                        }
                    })
                    .subscribe(new Action1<MediaRsp>() {
                        @Override
                        public void call(MediaRsp mediaRsp) {
                            // On success the row is updated and the progress notification removed;
                            // the subscription is not kept, so it lives until the request ends.
                            MediaTable.init(context).onUploadSuccess(media, media.getRowId());
                            mediaNotificationController.removeMediaNotification(media);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the row is marked failed and a failure notification is
                            // shown, which offers retry and cancel again.
                            MediaTable.init(context).onUploadFail(media, media.getRowId());
                            mediaNotificationController.showUploadFailNotification(media);
                        }
                    });
        }
    }
}
