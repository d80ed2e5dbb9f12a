// Stand-in for Tencent IM SDK (com.tencent.imsdk): one text message of the in-process store (see TIMManager).
package com.tencent.imsdk;

public class TIMMessage {
    private final String sender;
    private final String text;
    private final long timestamp = System.currentTimeMillis() / 1000;

    public TIMMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }
}
