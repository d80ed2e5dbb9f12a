// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit): the chat's message list, made of plain widgets.
// Row 0 is a header, as in TUIKit's list, so a message's position is its index + 1. Each message row shows the
// sender (tap: onUserIconClick) and the text (long press: onMessageLongClick); showItemPopMenu offers copy and delete.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Extends LinearLayout and rebuilds every row on each refresh, unlike TUIKit, whose MessageLayout
 * is a RecyclerView fed by an adapter.
 */
public class MessageLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private OnItemClickListener onItemClickListener;
    private TIMConversationType type;
    private String peer;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the logged-in user's conversation with peer and marks it read. */
    public void setConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        if (peer == null) {
            return;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, peer);
        conversation.setReadMessage();
        TextView header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setText(conversation.getMessages().isEmpty() ? "暂无消息" : "");
        addView(header);
        for (TIMMessage msg : conversation.getMessages()) {
            addRow(new MessageInfo(msg), getChildCount());
        }
    }

    private void addRow(final MessageInfo info, final int position) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        row.setPadding(16, 8, 16, 8);
        TextView icon = new TextView(getContext());
        icon.setText(info.getFromUser() + ": ");
        icon.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconClick(v, position, info);
            }
        });
        TextView content = new TextView(getContext());
        content.setText(String.valueOf(info.getExtra()));
        content.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(v, position, info);
            }
            return true;
        });
        row.addView(icon);
        row.addView(content);
        addView(row);
    }

    /** Menu for the message at index (0 = first message): copy its text or delete it. */
    public void showItemPopMenu(int index, final MessageInfo messageInfo, View view) {
        // The index argument is ignored, and copy and delete act on messageInfo alone; there is no
        // revoke item, which TUIKit's menu can offer.
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 0, 0, "复制");
        menu.getMenu().add(0, 1, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
            } else {
                TIMManager.getInstance().getConversation(type, peer).removeMessage(messageInfo.getTIMMessage());
                refresh();
            }
            return true;
        });
        menu.show();
    }
}
