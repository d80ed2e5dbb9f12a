// Stand-in for Tencent IM SDK (com.tencent.imsdk): a small working in-process IM. A static store keeps, for each
// user, their conversations with each peer (messages and unread count). Login takes any non-empty user id and
// signature (there is no IM server to check the signature). deliver() carries a message from one user to another,
// as the server would: the chat screen sends through it, and a test may use it to have another user write to the
// logged-in one, which calls the registered message listeners.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    /** owner id -> (type:peer -> conversation), least recently active first. */
    private static final Map<String, LinkedHashMap<String, TIMConversation>> store = new HashMap<>();
    private static final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private static final List<Runnable> refreshListeners = new ArrayList<>();
    private static String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "invalid identifier or userSig");
            return;
        }
        loginUser = identifier;
        notifyRefresh();
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        if (loginUser.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        loginUser = "";
        notifyRefresh();
        callBack.onSuccess();
    }

    /** The logged-in user's id, "" when logged out. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Called whenever the logged-in user's conversations change (used by the TUIKit stand-in's lists). */
    public void addRefreshListener(Runnable listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(Runnable listener) {
        refreshListeners.remove(listener);
    }

    /** The logged-in user's conversations that hold messages, most recently active first; empty when logged out. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>(conversations(loginUser).values());
        Collections.reverse(list);
        return list;
    }

    /** The logged-in user's conversation with peer; a new empty one (not yet listed) if they have none. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = conversations(loginUser).get(type + ":" + peer);
        return conversation != null ? conversation : new TIMConversation(type, peer);
    }

    /** Deletes the logged-in user's conversation with peer and its messages; false if there was none. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        boolean removed = conversations(loginUser).remove(type + ":" + peer) != null;
        if (removed) {
            notifyRefresh();
        }
        return removed;
    }

    /**
     * Carries a text message from user {@code from} to {@code to}: it goes into the sender's conversation and, for
     * C2C, into the receiver's as unread; when the receiver is the logged-in user the message listeners are called.
     * Group messages are kept in the sender's conversation only (this store has no group members).
     */
    public static TIMMessage deliver(String from, TIMConversationType type, String to, String text) {
        TIMMessage msg = new TIMMessage(from, text);
        touch(from, type, to).add(msg, false);
        boolean toLoginUser = false;
        if (type == TIMConversationType.C2C && !to.equals(from)) {
            touch(to, type, from).add(msg, true);
            toLoginUser = to.equals(loginUser);
        }
        notifyRefresh();
        if (toLoginUser) {
            for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
                listener.onNewMessages(Collections.singletonList(msg));
            }
        }
        return msg;
    }

    /** The owner's conversation with peer, created if needed and moved to the most recent place. */
    private static TIMConversation touch(String owner, TIMConversationType type, String peer) {
        LinkedHashMap<String, TIMConversation> map = conversations(owner);
        String key = type + ":" + peer;
        TIMConversation conversation = map.remove(key);
        map.put(key, conversation != null ? conversation : new TIMConversation(type, peer));
        return map.get(key);
    }

    private static LinkedHashMap<String, TIMConversation> conversations(String owner) {
        LinkedHashMap<String, TIMConversation> map = store.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(owner, map);
        }
        return map;
    }

    static void notifyRefresh() {
        for (Runnable listener : new ArrayList<>(refreshListeners)) {
            listener.run();
        }
    }
}
