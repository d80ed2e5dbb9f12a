// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit): one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Every field is fixed from the TIMConversation at construction in this stub, while TUIKit's
 * ConversationInfo is filled through its setters.
 */
public class ConversationInfo {
    private final String id;
    private final boolean group;
    private final int unRead;
    private final MessageInfo lastMessage;

    public ConversationInfo(TIMConversation conversation) {
        id = conversation.getPeer();
        group = conversation.getType() == TIMConversationType.Group;
        unRead = (int) conversation.getUnreadMessageNum();
        lastMessage = conversation.getLastMsg() == null ? null : new MessageInfo(conversation.getLastMsg());
    }

    public String getId() {
        return id;
    }

    /** The peer's id: the store keeps no profiles with names. */
    public String getTitle() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public int getUnRead() {
        return unRead;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }
}
