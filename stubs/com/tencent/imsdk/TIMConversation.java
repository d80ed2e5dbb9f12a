// Stand-in for Tencent IM SDK (com.tencent.imsdk): one user's conversation with a peer in the in-process store
// (see TIMManager): its messages, oldest first, and how many of them are unread.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    void add(TIMMessage msg, boolean unreadForOwner) {
        messages.add(msg);
        if (unreadForOwner) {
            unread++;
        }
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public List<TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    /** The newest message, or null when there is none. */
    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Marks every message read. */
    public void setReadMessage() {
        if (unread != 0) {
            unread = 0;
            TIMManager.notifyRefresh();
        }
    }

    public void removeMessage(TIMMessage msg) {
        if (messages.remove(msg)) {
            TIMManager.notifyRefresh();
        }
    }
}
