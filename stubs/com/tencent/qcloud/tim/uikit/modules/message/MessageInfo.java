// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit): one message as the chat list shows it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    private final TIMMessage timMessage;

    public MessageInfo(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    /** The message text. */
    public Object getExtra() {
        return timMessage.getText();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public long getMsgTime() {
        return timMessage.timestamp();
    }
}
