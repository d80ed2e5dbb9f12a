// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit): the conversation screen, made of plain widgets: a
// title bar over the logged-in user's conversation list from the in-process store (TIMManager), which follows the
// store while the view is attached to a window.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationLayout extends LinearLayout {
    private TitleBarLayout titleBar;
    private ConversationListLayout conversationList;
    private final Runnable refresher = this::refresh;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the views once, then reloads the list. */
    public void initDefault() {
        if (titleBar == null) {
            titleBar = new TitleBarLayout(getContext());
            titleBar.setTitle("会话");
            addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ScrollView scroll = new ScrollView(getContext());
            conversationList = new ConversationListLayout(getContext());
            scroll.addView(conversationList);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        refresh();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /**
     * The position argument is ignored in this stub: the conversation is found by its kind and id,
     * then the whole list is rebuilt.
     */
    public void deleteConversation(int position, ConversationInfo conversation) {
        TIMManager.getInstance().deleteConversation(
                conversation.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, conversation.getId());
        refresh();
    }

    private void refresh() {
        if (conversationList == null) {
            return;
        }
        List<ConversationInfo> infos = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            infos.add(new ConversationInfo(conversation));
        }
        conversationList.setData(infos);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().addRefreshListener(refresher);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeRefreshListener(refresher);
        super.onDetachedFromWindow();
    }
}
