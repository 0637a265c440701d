/*
 * Shows the chat thread for one tip: a RecyclerView of messages, a progress bar and an input row
 * with a send icon. Each constructor inflates the layout and initialises ChatTable.
 * onFinishInflate then finds the child views and builds the adapter and the retry handler, so
 * addTip, refreshChats and populate depend on it having run. refreshChats fetches messages through
 * ChatWebService, which also stores them in ChatTable, and populate hands the list to the adapter.
 * While attached, the view listens to ChatTable's upload-start and insert events. Between
 * onActivityStart and onActivityStop it takes chat pushes and writes them into ChatTable. Those
 * events, populate and a shrinking layout all end in the same posted scroll to the last message,
 * which also hides the progress bar.
 */
package com.dorralio.livesafesdk.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.rest.helpers.RetryRequestHandler;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.nxtenterprise.notifications.LsPush;
import com.dorralio.nxtenterprise.notifications.PushHandler;
import com.dorralio.nxtenterprise.notifications.PushManager;
import com.dorralio.nxtenterprise.notifications.PushPriority;
import com.dorralio.nxtenterprise.notifications.PushType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class ChatView extends RelativeLayout implements PushHandler {

    /**
     * Created in onFinishInflate and null before that, which is why scrollToBottomAndHideProgress
     * checks it.
     */
    private ChatAdapter chatAdapter = null;
    /**
     * Tip whose chat is shown. While it is null, refreshChats fetches nothing and handlePush
     * declines every push.
     */
    public Tip tip;
    public EditText etInputChat;

    private RecyclerView chatListView;
    private ImageView bSendChat;
    private ProgressBar progressBar;
    private View chatInputView;
    public RetryRequestHandler retryRequestHandler;
    /**
     * Both subscriptions are non-null only while attached; onAttachedToWindow treats a null
     * uploadStartSubscription as the sign to subscribe again.
     */
    private Subscription uploadStartSubscription;
    private Subscription insertSubscription;

    @Override
    @NotNull
    public PushPriority getPriority() {
        return PushPriority.BASE;
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    /**
     * A view built in code gets no onFinishInflate call from a layout inflater, so it is called
     * here to find the children and build the adapter.
     */
    public ChatView(Context context) {
        super(context);
        inflate(context);
        onFinishInflate();
    }

    /**
     * Hands the tip to the adapter and shows the input row unless isChatInputDisabled says
     * otherwise, then starts a fetch. With null the input row keeps its current visibility and
     * refreshChats does nothing.
     */
    public void addTip(Tip tip) {
        this.tip = tip;
        this.chatAdapter.setTip(tip);

        if (tip != null && !isChatInputDisabled()) {
            this.chatInputView.setVisibility(View.VISIBLE);
        }
        refreshChats();
    }

    /**
     * Text that is only whitespace counts as empty, so "   " shows the toast and returns null
     * without touching the box. Otherwise the untrimmed text goes through Chat.scrubMessage, the
     * box is cleared and the sender is the SDK's current user.
     */
    @Nullable
    public Chat getChat() {
        if (etInputChat.getText().toString().trim().length() > 0) {
            String chat = etInputChat.getText().toString();
            etInputChat.setText("");
            return new Chat.Builder(tip)
                    .setMessage(Chat.scrubMessage(chat))
                    .setSender(ZensaRixSDK.getInstance().getUser().getId(), ZensaRixSDK.getInstance().getUser().getName())
                    .setDateCreated(new Date())
                    .build();
        } else {
            Toast.makeText(getContext(), "PLACEHOLDER: No chat to add", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    public EditText getEditText() {
        return etInputChat;
    }

    /**
     * A push is accepted only when its JSON eventid equals the current tip id. optInt reads a
     * missing eventid as 0, so with tip id 42 such a push returns false. An accepted message is
     * stored in ChatTable as already uploaded.
     */
    @Override
    public boolean handlePush(@NotNull LsPush push, @NotNull Context context) {
        if (tip != null && push.getValueAsJson().optInt("eventid") == tip.getId()) {
            Chat chat = Chat.createChatFromNotification(getContext(), push.getValueAsJson().toString());
            ChatTable.init(getContext()).insert(chat, UploadStatus.SUCCEEDED);
            return true;
        }
        return false;
    }

    /**
     * False in this class; when true, setupEditText hides the input row and addTip never shows it.
     */
    public boolean isChatInputDisabled() {
        return false;
    }

    public void hideProgress() {
        this.progressBar.setVisibility(GONE);
        this.chatListView.setVisibility(VISIBLE);
    }

    /**
     * Attaches the layout to this view itself and wires the send button; every constructor calls
     * it before onFinishInflate runs.
     */
    public void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_chat_view_zensarix, this, true);
        // init must run before the getInstance calls in subscribeToChatTable. Each attached view
        // holds its own pair of subscriptions, released again on detach.
        ChatTable.init(context);
        View viewSendChat = findViewById(R.id.bSendChat);
        viewSendChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat();
            }
        });
    }

    /**
     * Pairs with onActivityStop. The chat list is refetched on every start.
     */
    public void onActivityStart() {
        PushManager.registerHandler(PushType.LS7_CHAT, this);
        refreshChats();
    }

    public void onActivityStop() {
        PushManager.removeHandler(PushType.LS7_CHAT, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a repeated attach without a detach in between from adding a second
        // pair of subscriptions.
        if (uploadStartSubscription == null) {
            subscribeToChatTable();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each subscription is nulled after unsubscribing so that the next attach subscribes
        // afresh.
        if (uploadStartSubscription != null) {
            uploadStartSubscription.unsubscribe();
            uploadStartSubscription = null;
        }
        if (insertSubscription != null) {
            insertSubscription.unsubscribe();
            insertSubscription = null;
        }
    }

    /**
     * An upload start and an insert in ChatTable both scroll to the newest message. Errors are
     * only printed, and under RxJava an error ends that stream, so it then delivers nothing more.
     */
    private void subscribeToChatTable() {
        uploadStartSubscription = ChatTable.getInstance()
                .getUploadStartObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        scrollToBottomAndHideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        insertSubscription = ChatTable.getInstance()
                .getInsertObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        scrollToBottomAndHideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        chatListView = (RecyclerView) findViewById(R.id.chat_message_historyList);
        bSendChat = (ImageView) findViewById(R.id.bSendChat);
        chatInputView = findViewById(R.id.lluserInput);
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), R.color.selector_chat_send_icon);

        // The wrapped drawable is the one that carries the tint list, so it has to be set back on
        // the ImageView.
        Drawable wrappedDrawable = DrawableCompat.wrap(bSendChat.getDrawable());
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);

        bSendChat.setImageDrawable(wrappedDrawable);
        etInputChat = (EditText) findViewById(R.id.etInputChat);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        setClickable(true);
        setupEditText();
        chatListView.setClickable(false);
        chatListView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager l = new LinearLayoutManager(getContext());
        chatListView.setLayoutManager(l);
        // The context is cast to Activity, so the view must be created with an Activity context or
        // this line throws.
        retryRequestHandler = new RetryRequestHandler((Activity)(getContext()));

        chatAdapter = new ChatAdapter(getContext(), new ArrayList<Chat>());

        chatListView.setAdapter(chatAdapter);
        chatListView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The list got shorter, so keep the newest message in view.
                if (bottom < oldBottom) {
                    scrollToBottomAndHideProgress();
                }
            }
        });
    }

    /**
     * Defers the scroll by posting to a Handler on the calling thread's looper. With 5 items it
     * scrolls to position 4. With an empty adapter nothing happens, so the progress bar stays
     * until at least one message exists.
     */
    private void scrollToBottomAndHideProgress() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
                    chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    hideProgress();
                }
            }
        });
    }

    private void setupEditText() {
        // The send icon starts disabled and then follows the text length: typing "a" enables it
        // and deleting back to empty disables it. Whitespace alone still enables it, and getChat
        // then rejects that text.
        bSendChat.setEnabled(false);
        if (!isChatInputDisabled()) {
            etInputChat.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    bSendChat.setEnabled(s.length() != 0);
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void afterTextChanged(Editable s) {
                }
            });

            etInputChat.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (etInputChat != null) {
                            etInputChat.requestFocus();
                        }
                    }
                }
            });
        } else {
            chatInputView.setVisibility(GONE);
        }
    }

    @Override
    public boolean shouldHandlePreviouslyHandledPush() {
        return true;
    }

    /**
     * Replaces the adapter's list as a whole, then scrolls to its last item.
     */
    public void populate(List<Chat> userMessages) {
        this.chatAdapter.setChats(userMessages);
        scrollToBottomAndHideProgress();
    }

    /**
     * Makes a new ChatWebService on every call. retryRequestHandler runs the request with the
     * given error string. The list arrives on the main thread, already sorted and stored in
     * ChatTable by getChats.
     */
    public void refreshChats() {
        if (tip != null) {
            ChatWebService weblogin = new ChatWebService(getContext());
            retryRequestHandler.make(
                    weblogin.getChats(tip.getId()),
                    new Action1<List<Chat>>() {
                        @Override
                        public void call(List<Chat> userMessages) {
                            populate(userMessages);
                        }
                    },
                    getContext().getString(R.string.activity_chat_fetch_error));
        }
    }

    public void sendChat() {
        Chat chat;
        // The box is cleared by getChat before the request goes out, so the typed text is gone
        // whatever the outcome; only the two toasts report it.
        if ((chat = getChat()) != null) {
            chat.send(tip.getId(), new Result<Chat>() {
                @Override
                public void call(Chat chat) {
                    Toast.makeText(getContext(), "Chat Added", Toast.LENGTH_LONG).show();
                }
            }, new Result<Chat>() {
                @Override
                public void call(Chat chat) {
                    Toast.makeText(getContext(), "Error adding chat", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void showProgress() {
        // INVISIBLE rather than GONE keeps the list's space in the layout while loading.
        this.chatListView.setVisibility(INVISIBLE);
        this.progressBar.setVisibility(VISIBLE);
    }
}
