/*
 * Holds and fills the row views of the chat list, one subclass per row layout: left and right
 * message bubbles, centered lines and the tip-details header. Each holder looks up its child views
 * once in its constructor, and onBind copies a Chat into them on every bind. showError and
 * hideError let the adapter flag a row, but only Right has an error icon; in the other holders
 * they do nothing.
 */
package com.dorralio.livesafesdk.chat;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.tip.Tip;

/**
 * ViewHolders for the chat RecyclerView.
 */
abstract class ChatViewHolder extends RecyclerView.ViewHolder {
    public ChatViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Holders are recycled, so every view state set here has to be set again on each call.
     */
    public abstract void onBind(Chat chat);
    public abstract void showError();
    public abstract void hideError();

    public static final class Left extends ChatViewHolder {
        private TextView tvChatText;
        private TextView tvTime;
        private ContactInitialView contactInitialView;

        public Left(final View itemView) {
            super(itemView);
            tvChatText = (TextView) itemView.findViewById(R.id.tvChatText);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            contactInitialView = (ContactInitialView) itemView.findViewById(R.id.initials_view);
        }

        @Override
        public void onBind(Chat chat) {
            // Besides the time and text, the text color is forced to white and the initials come
            // from the sender name.
            tvTime.setText(chat.getReadableDate());
            tvChatText.setText(chat.getMessage());
            tvChatText.setAutoLinkMask(Linkify.ALL);
            tvChatText.setTextColor(Color.WHITE);

            contactInitialView.populateView(chat.getSenderName());
        }

        @Override
        public void showError() {

        }

        @Override
        public void hideError() {

        }
    }

    public static final class Right extends ChatViewHolder {
        private TextView tvChatText;
        private TextView tvTime;
        private View errorIcon;
        private ContactInitialView contactInitialView;

        public Right(final View itemView) {
            super(itemView);
            tvChatText = (TextView) itemView.findViewById(R.id.tvChatText);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            errorIcon = itemView.findViewById(R.id.errorIcon);
            contactInitialView = (ContactInitialView) itemView.findViewById(R.id.initials_view);
        }

        @Override
        public void onBind(Chat chat) {
            tvTime.setText(chat.getReadableDate());
            tvChatText.setText(chat.getMessage());
            tvChatText.setAutoLinkMask(Linkify.ALL);

            contactInitialView.populateView(chat.getSenderName());
        }

        /**
         * The error icon takes the timestamp's place. INVISIBLE keeps the timestamp's space, so
         * the row keeps its size.
         */
        @Override
        public void showError() {
            errorIcon.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.INVISIBLE);
        }

        /**
         * Because holders are reused, the adapter must call this for rows without an error, or an
         * icon from an earlier row stays visible.
         */
        @Override
        public void hideError() {
            errorIcon.setVisibility(View.INVISIBLE);
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    public static final class Center extends ChatViewHolder {
        private TextView tvChatText;
        private TextView tvTime;

        public Center(final View itemView) {
            super(itemView);
            tvChatText = (TextView) itemView.findViewById(R.id.tvChatText);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }

        /**
         * Only time and text; this row has no initials and no error state.
         */
        @Override
        public void onBind(Chat chat) {
            tvTime.setText(chat.getReadableDate());
            tvChatText.setText(chat.getMessage());
        }

        @Override
        public void showError() {}

        @Override
        public void hideError() {}
    }

    public static final class TipDetails extends ChatViewHolder {
        private ChatTipDetailsView chatTipDetailsView;
        private ImageView iconView;

        public TipDetails(final View itemView) {
            super(itemView);
            chatTipDetailsView = (ChatTipDetailsView) itemView.findViewById(R.id.chatTipDetailsView);
            this.iconView = (ImageView)itemView.findViewById(R.id.ivIcon);
        }

        @Override
        public void onBind(Chat chat) {
            // The tip is read from the chat, and the code needs both it and its type to be set.
            final Tip tip = chat.getTip();
            chatTipDetailsView.setTip(tip);
            String iconImageUrl = tip.getType().getIcon();
            // With an empty URL nothing is loaded and the view is cleared, so a recycled holder
            // does not show the previous tip's icon.
            if (!TextUtils.isEmpty(iconImageUrl)) {
                Glide.with(iconView.getContext()).load(iconImageUrl).into(iconView);
            } else {
                Glide.with(iconView.getContext()).clear(iconView);
                iconView.setImageDrawable(null);
            }
        }

        @Override
        public void showError() {}

        @Override
        public void hideError() {}
    }
}
