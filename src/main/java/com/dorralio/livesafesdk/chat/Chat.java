/*
 * A chat message model mapped to JSON by Gson, with transient fields for the owning tip, the local
 * upload status, the local table row id and the upload subscriptions, all kept out of
 * serialization. Chats come from the Builder, from createChatForTip, or from a push notification
 * payload. send inserts the chat into ChatTable once, subscribes to the table's success and fail
 * streams filtered by that row id, and starts ChatUploadService with the tip and row ids.
 * Whichever stream matches first runs its callback and cancels both subscriptions.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class Chat {
    @SerializedName("messageId")
    private long id;

    @SerializedName("text")
    public String message;

    @SerializedName("dateCreated")
    public long dateCreatedInSeconds = (new Date()).getTime()/1000;

    @SerializedName("senderUserName")
    public String senderName;

    @SerializedName("userId")
    public long senderId;

    @SerializedName("chatType")
    public ChatType chatType = ChatType.USER;

    public transient Tip tip;
    public transient UploadStatus uploadStatus = UploadStatus.SUCCEEDED;
    /**
     * -1 means the chat has no ChatTable row yet, and send tests for it before inserting.
     */
    public transient long chatTableId = -1;

    /**
     * These are kept so that unsubscribe can cancel both once this chat's outcome arrives.
     */
    public transient Subscription onChatUploadSuccessSubscription, onChatUploadFailSubscription;

    public static class  Builder {
        private Chat chat;

        public Builder() {
            chat = new Chat();
        }

        public Builder(Tip tip) {
            Validate.notNull(tip, "tip");
            chat = new Chat();
            chat.tip = tip;
        }

        /**
         * Wraps an existing Chat, so every setter changes that instance itself.
         */
        public Builder(Chat chat) {
            this.chat = chat;
        }

        public Chat build() {
            return chat;
        }

        public Builder setChatType(ChatType chatType) {
            chat.chatType = chatType;
            return this;
        }

        public Builder setDateCreated(Date dateCreated) {
            Validate.notNull(dateCreated, "dateCreated");
            // Milliseconds are dropped, so a Date at 12,345 ms is stored as 12 seconds.
            chat.dateCreatedInSeconds = dateCreated.getTime()/1000;
            return this;
        }

        public Builder setId(long id) {
            chat.id = id;
            return this;
        }

        public Builder setMessage(String message) {
            Validate.notNull(message, "message");
            chat.message = message;
            return this;
        }

        public Builder setSender(long userId, String senderName) {
            // A null name becomes the empty string. The user id is set either way.
            if(senderName != null) {
                chat.senderName = senderName;
            } else {
                chat.senderName =  "";
            }
            chat.senderId = userId;
            return this;
        }

        public Builder setStatus(UploadStatus status) {
            chat.uploadStatus = status;
            return this;
        }
    }

    /**
     * Creates a Chat of type TIP for the given tip, marked as already uploaded.
     */
    public static Chat createChatForTip(Tip tip) {
        Validate.notNull(tip, "tip");
        // The date is the epoch, so dateCreatedInSeconds is 0. The status says uploaded, so the
        // tip entry is not queued like a typed message.
        return new Chat.Builder(tip).setChatType(ChatType.TIP)
                .setStatus(UploadStatus.SUCCEEDED).setDateCreated(new Date(0)).build();
    }

    /**
     * Parse a notification for a chat into a Chat object
     */
    @Nullable
    public static Chat createChatFromNotification(Context context, String notification) {
        try {
            JSONObject root = new JSONObject(notification);
            // eventid is required: if it is missing, getInt throws and the catch below returns
            // null. etid defaults to 1002 when absent and is looked up in TipTypeTable.
            Tip tip = new Tip.Builder().setId(root.getInt("eventid")).setType(TipTypeTable.init(context).get(root.optLong("etid", 1002))).build();

            Builder chatBuilder = new Builder(tip);

            // With no chatType key the default is "User". ChatType.from turns any unrecognized
            // string into TIP.
            chatBuilder.setChatType(ChatType.from(root.optString("chatType", ChatType.USER.get())));

            // Only when chatType is absent and source equals "zensarix" does the type become
            // ADMIN, so an explicit chatType always wins.
            if(!root.has("chatType") && root.has("source") && root.optString("source").equals("zensarix")) {
                chatBuilder.setChatType(ChatType.ADMIN);
            }

            // optInt gives 0 when userid is missing, and the sender name falls back to empty.
            chatBuilder.setSender(root.optInt("userid"), root.optString("senderusername", ""));
            // message, edatecreated and eventchatid are required. If any is missing, a
            // JSONException is thrown, logged below, and the method returns null. The seconds in
            // edatecreated are scaled to ms, and setDateCreated divides them back.
            chatBuilder.setMessage(root.getString("message"));
            chatBuilder.setDateCreated(new Date(root.getLong("edatecreated") * 1000));
            chatBuilder.setId(root.getInt("eventchatid"));

            return chatBuilder.build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Remove \r, \n and \t characters from the message.
     */
    public static String scrubMessage(String message) {
        Validate.notNull(message, "message");
        // Removes every carriage return, line feed and tab and keeps spaces, so "a\r\nb\tc"
        // becomes "abc".
        return message.replaceAll("(\\r|\\n|\\t)", "");
    }

    /**
     * Upload the Chat
     */
    public void send(long tipId, Result<Chat> onChatUploadSuccess, Result<Chat> onChatUploadFail) {
        // A row is inserted, marked QUEUED, only when none exists, so sending the same Chat again
        // reuses its row instead of adding another.
        if (!(chatTableId != -1)) {
            chatTableId = ChatTable.init(ZensaRixSDK.getInstance().getContext()).insert(this, UploadStatus.QUEUED);
        }

        sendChat(tipId, onChatUploadSuccess, onChatUploadFail);
    }

    /**
     * Subscribe to observables tracking chat upload success and fail, then start the upload
     */
    private void sendChat(long tipId, final Result<Chat> onChatUploadSuccess, final Result<Chat> onChatUploadFail) {
        Validate.notNull(onChatUploadSuccess, "onChatUploadSuccess");
        Validate.notNull(onChatUploadFail, "onChatUploadFail");

        // The streams carry every chat the table reports, and comparing row ids picks out this
        // chat. Both subscriptions are in place before the upload service is started below.
        onChatUploadSuccessSubscription = ChatTable.getInstance().getUploadSuccessObservable().subscribe(new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
                if (chat.chatTableId == chatTableId) {
                    onChatUploadSuccess.call(chat);
                    // The first matching outcome cancels both subscriptions, so later events for
                    // this row are no longer delivered.
                    unsubscribe();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Stream errors are only logged, and neither caller callback runs.
                throwable.printStackTrace();
            }
        });

        onChatUploadFailSubscription = ChatTable.getInstance().getUploadFailObservable().subscribe(new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
                if (chat.chatTableId == chatTableId) {
                    onChatUploadFail.call(chat);
                    unsubscribe();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        startUploadService(tipId, chatTableId);
    }

    /**
     * The null checks allow this to run before both subscriptions exist, and the isUnsubscribed
     * checks skip ones already cancelled.
     */
    private void unsubscribe() {
        if(onChatUploadFailSubscription != null && !onChatUploadFailSubscription.isUnsubscribed()) {
            onChatUploadFailSubscription.unsubscribe();
        }
        if(onChatUploadSuccessSubscription != null && !onChatUploadSuccessSubscription.isUnsubscribed()) {
            onChatUploadSuccessSubscription.unsubscribe();
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUploadStatus(UploadStatus status) {
        uploadStatus = status;
    }

    public long getId() { return id; }

    public String getMessage() {
        return message;
    }

    public long getDateCreatedInSeconds() {
        return dateCreatedInSeconds;
    }

    public Date getDateCreated() {
        return new Date(dateCreatedInSeconds * 1000);
    }

    public String getSenderName() {
        return senderName;
    }

    public long getSenderId() {
        return senderId;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Returns the tip this chat belongs to, if any.
     */
    public Tip getTip() {
        return this.tip;
    }

    public String getReadableDate() {
        // A chat from today shows only a 12-hour time such as "03:15 PM". Older chats add the date
        // in front, as "MM/dd/yyyy".
        return DateUtils.isToday(getDateCreated().getTime()) ? com.dorralio.livesafesdk.utils.DateUtils.dateToString(getDateCreated(), "hh:mm aa") : com.dorralio.livesafesdk.utils.DateUtils.dateToString(getDateCreated(), "MM/dd/yyyy hh:mm aa");
    }

    public enum ChatType {
        @SerializedName("System")
        SYSTEM("System"),

        @SerializedName("User")
        USER("User"),

        @SerializedName("Admin")
        ADMIN("Admin"),

        @SerializedName("Tip")
        TIP("Tip");

        private final String value;

        ChatType(String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }

        /**
         * A null name throws NullPointerException. Matching is case-sensitive, and any other
         * string, including "Tip", returns TIP.
         */
        public static ChatType from(String name) {
            switch (Objects.requireNonNull(name)) {
                case "System":
                    return SYSTEM;
                case "User":
                    return USER;
                case "Admin":
                    return ADMIN;
                default:
                    return TIP;
            }
        }
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void startUploadService(long tipId, long chatTableId) {
        // The intent carries the table row id and the tip id. The service is started from the
        // SDK's stored context, not an activity.
        Intent uploadIntent = ChatUploadService.createIntent(ZensaRixSDK.getInstance().getContext(), chatTableId, tipId);
        ZensaRixSDK.getInstance().getContext().startService(uploadIntent);
    }
}
