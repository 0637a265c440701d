/*
 * Shows a conversation of chats in a RecyclerView and keeps it in step with the chat table. Rows
 * are held in a ChatMap. The map is filled from the list given to the constructor or to setChats.
 * Each upload start, success, failure or insert event that ChatTable emits is also put into that
 * map, and then the whole list is redrawn. A row's chat type and sender pick one of four layouts,
 * and its upload status sets the row's opacity and error marker.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * must agree.
     */
    private static final int TYPE_CENTER = 0;
    private static final int TYPE_LEFT = 1;
    private static final int TYPE_RIGHT = 2;
    private static final int TYPE_RIGHT_EVENT_DETAILS = 3;

    private Subscription chatUploadStartSubscription;
    private Subscription chatUploadSuccessSubscription;
    private Subscription chatUploadFailSubscription;
    private Subscription chatInsertedSubscription;

    /**
     * Backing store for the rows; positions passed by RecyclerView index into it, and it also
     * holds the tip chat when setTip adds one.
     */
    private ChatMap chatMap = new ChatMap();
    private Context context;
    /**
     * Last tip given to setTip, kept so insertChats can put its chat back after clearing the map.
     */
    private Tip tip;

    public ChatAdapter(Context context, List<Chat> chats)
    {
        Validate.notNull(context, "context");
        Validate.notNull(chats, "chats");

        this.context = context;

        insertChats(chats);

        // init is called first so the table singleton exists; the three later subscriptions use
        // getInstance, which needs an instance to have been made already.
        chatUploadStartSubscription = ChatTable.init(context)
                .getUploadStartObservable()
                .subscribe(new Action1<Chat>()
                {
                    @Override
                    public void call(Chat chat)
                    {
                        ChatAdapter.this.update(chat);
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // An error is only printed; in RxJava an error ends the stream, so this
                        // adapter gets no more events of this kind afterwards.
                        throwable.printStackTrace();
                    }
                });

        chatUploadSuccessSubscription = ChatTable.getInstance()
                .getUploadSuccessObservable()
                .subscribe(new Action1<Chat>()
                {
                    @Override
                    public void call(Chat chat)
                    {
                        ChatAdapter.this.update(chat);
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                });

        chatUploadFailSubscription = ChatTable.getInstance()
                .getUploadFailObservable()
                .subscribe(new Action1<Chat>()
                {
                    @Override
                    public void call(Chat chat)
                    {
                        ChatAdapter.this.update(chat);
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                });

        chatInsertedSubscription =  ChatTable.getInstance()
            .getInsertObservable()
            .subscribe(new Action1<Chat>()
            {
                @Override
                public void call(Chat chat)
                {
                    ChatAdapter.this.update(chat);
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * Replaces all rows. Clearing drops any tip chat too, so a tip set earlier is re-added through
     * setTip, which redraws once itself before the final redraw here.
     */
    private void insertChats(List<Chat> chats)
    {
        chatMap.clear();

        for(Chat chat : chats)
        {
            chatMap.put(chat);
        }

        if(tip != null)
        {
            setTip(tip);
        }

        notifyDataSetChanged();
    }

    /**
     * Puts a chat from a table event into the map and redraws every row, not only the changed one.
     */
    private void update(Chat chat)
    {
        chatMap.put(chat);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return chatMap.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Checks run in order. A TIP chat is always the tip details card. A USER chat whose sender
        // id matches the signed-in user goes right. A SYSTEM chat goes centre. Everything else,
        // such as a USER chat from another sender, goes left.
        Chat chat = chatMap.get(position);

        if(chat.getChatType() == Chat.ChatType.TIP)
        {
            return TYPE_RIGHT_EVENT_DETAILS;
        }
        else if (chat.getSenderId() == ZensaRixSDK.getInstance().getUser().getId()
                && chat.getChatType() == Chat.ChatType.USER)
        {
            return TYPE_RIGHT;
        }
        else if (chat.getChatType() == Chat.ChatType.SYSTEM)
        {
            return TYPE_CENTER;
        }
        else
        {
            return TYPE_LEFT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Chat chat = chatMap.get(position);

        // Every view type created in onCreateViewHolder is a ChatViewHolder subclass, so this
        // check only fails if that switch changes.
        Validate.bool(holder instanceof ChatViewHolder, "invalid view holder!");
        ChatViewHolder chatHolder = (ChatViewHolder)holder;

        chatHolder.onBind(chat);

        // Both branches set the alpha because holders are recycled: a view last bound to a queued
        // or in-progress chat would otherwise stay at half opacity when reused for a finished one.
        // The error marker below is reset the same way.
        if(chat.getUploadStatus().equals(UploadStatus.QUEUED) || chat.getUploadStatus().equals(UploadStatus.IN_PROGRESS))
        {
            holder.itemView.setAlpha(0.5f);
        }
        else
        {
            holder.itemView.setAlpha(1.0f);
        }

        if(chat.getUploadStatus().equals(UploadStatus.FAILED))
        {
            chatHolder.showError();
        }
        else
        {
            chatHolder.hideError();
        }
    }

    @Override
    public long getItemId(int i)
    {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        switch(viewType)
        {
            case TYPE_CENTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_center, parent, false);
                return new ChatViewHolder.Center(view);
            case TYPE_LEFT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_left, parent, false);
                return new ChatViewHolder.Left(view);
            case TYPE_RIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_right, parent, false);
                return new ChatViewHolder.Right(view);
            case TYPE_RIGHT_EVENT_DETAILS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_right_tip_details, parent, false);
                return new ChatViewHolder.TipDetails(view);
            // Unknown view types fall back to the left-hand layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_left, parent, false);
                return new ChatViewHolder.Left(view);
        }
    }

  @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        // Ends all four table subscriptions; they are only made in the constructor, so after this
        // the adapter no longer follows table events even if attached again.
        chatUploadFailSubscription.unsubscribe();
        chatUploadStartSubscription.unsubscribe();
        chatUploadSuccessSubscription.unsubscribe();
        chatInsertedSubscription.unsubscribe();
    }

    public void setChats(List<Chat> chats)
    {
        Validate.notNull(chats, "chats");
        insertChats(chats);
    }

    public void setTip(Tip tip)
    {
        Validate.notNull(tip, "tip");

        this.tip = tip;

        // A tip whose type value equals the SafeWalk tip type resource gets no tip chat row,
        // though it is still stored in the field above.
        if(tip.getType().getValue() != context.getResources().getInteger(R.integer.tip_type_safewalk))
        {
            chatMap.put(Chat.createChatForTip(tip));
        }

        notifyDataSetChanged();
    }
}
