/*
 * Uploads one stored chat per intent, using the row id and tip id that createIntent puts into the
 * intent. The chat is read from ChatTable. A chat on a SafeWalk-type tip is forwarded in a
 * broadcast to a fixed receiver with the same extras. Any other chat is marked in progress, sent
 * through ChatWebService, and then marked succeeded or failed in the table.
 */
package com.dorralio.livesafesdk.chat;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorralio.livesafesdk.R;

import rx.functions.Action1;

/**
 * Uploads a stored chat, or hands SafeWalk chats off via broadcast.
 */
public final class ChatUploadService extends IntentService
{
    private static final String TIP_ID_EXTRA = "tipIdExtra";
    private static final String CHAT_TABLE_ID_EXTRA = "chatTableIdExtra";

    public ChatUploadService()
    {
        super("ChatUploadService");
    }

    public static Intent createIntent(Context context, long chatTableRowId, long tipId)
    {
        Intent intent = new Intent(context, ChatUploadService.class);
        intent.putExtra(CHAT_TABLE_ID_EXTRA, chatTableRowId);
        intent.putExtra(TIP_ID_EXTRA, tipId);

        return intent;
    }

    private long getTableId(Intent intent)
    {
        return intent.getLongExtra(CHAT_TABLE_ID_EXTRA, -1);
    }

    private long getTipId(Intent intent)
    {
        return intent.getLongExtra(TIP_ID_EXTRA, -1);
    }

    private void validateIntent(Intent intent)
    {
        // Both extras default to -1 when absent, so an intent not built by createIntent, or one
        // carrying a real id of -1, is rejected.
        if(getTableId(intent) == -1 || getTipId(intent) == -1)
        {
            throw new IllegalArgumentException("invalid intent! Did you forget to call createIntent()?");
        }
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        validateIntent(intent);

        final long tableId = getTableId(intent);

        // init rather than getInstance, so the table is opened even when no other code has created
        // it in this process.
        final ChatTable chatTable = ChatTable.init(this);

        final Chat chat = chatTable.get(tableId);

        // For SafeWalk-type tips the table status is not changed here; the upload is left to the
        // broadcast receiver.
        if (chat.getTip().getType().getValue() == getResources().getInteger(R.integer.tip_type_safewalk))
        {
            Intent safewalkChatIntent = new Intent();
            safewalkChatIntent.putExtra(CHAT_TABLE_ID_EXTRA, getTableId(intent));
            safewalkChatIntent.putExtra(TIP_ID_EXTRA, getTipId(intent));
            safewalkChatIntent.setAction("com.dorralio.livesafesdk.safewalk.chat");
            safewalkChatIntent.setComponent(new ComponentName("com.zensarix.controller.pushmanager", "com.zensarix.controller.pushmanager.SafeWalkSendChatReceiver"));
            sendBroadcast(safewalkChatIntent);
        }
        else
        {
            final ChatWebService service = new ChatWebService(this);

            chatTable.onUploadStart(chat, tableId);

            // The tip id for the upload comes from the stored chat, not the intent extra; on
            // success the chat returned by the service supplies the stored date created.
            service.addChat(chat.getTip().getId(), chat)
                    .subscribe(new Action1<Chat>()
                    {
                        @Override
                        public void call(Chat uploadedChat)
                        {
                            chatTable.onUploadSuccess(uploadedChat, tableId);
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            throwable.printStackTrace();
                            chatTable.onUploadFail(chat, tableId);
                        }
                    });
        }
    }


}
