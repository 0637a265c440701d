package com.dorralio.livesafesdk.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chats of one tip in display order (oldest first; the tip row, dated 0, on top). A chat put
 * again replaces the entry for the same local row, or for the same server message id, so upload
 * status changes and echoes of sent messages do not add rows.
 */
final class ChatMap {
    private final List<Chat> chats = new ArrayList<>();

    private static boolean same(Chat a, Chat b) {
        if (a.chatType == Chat.ChatType.TIP || b.chatType == Chat.ChatType.TIP) {
            return a.chatType == b.chatType;
        }
        if (a.chatTableId != -1 && a.chatTableId == b.chatTableId) {
            return true;
        }
        return a.getId() > 0 && a.getId() == b.getId();
    }

    public void put(Chat chat) {
        for (int i = 0; i < chats.size(); i++) {
            if (same(chats.get(i), chat)) {
                chats.set(i, chat);
                sort();
                return;
            }
        }
        chats.add(chat);
        sort();
    }

    private void sort() {
        Collections.sort(chats, new Comparator<Chat>() {
            @Override
            public int compare(Chat a, Chat b) {
                return Long.compare(a.dateCreatedInSeconds, b.dateCreatedInSeconds);
            }
        });
    }

    public Chat get(int position) {
        return chats.get(position);
    }

    public int size() {
        return chats.size();
    }

    public void clear() {
        chats.clear();
    }
}
