package com.fensara.fangdinghui.fragment

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.chat.ChatActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.event.HaveNewMsgEvent
import com.fensara.fangdinghui.event.MessageNumChangeEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import kotlinx.android.synthetic.main.fragment_xiao_xi.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XiaoXiFragment : BaseFragment() {

    override fun initData() {
        conversation_layout.initDefault()
        val titleBar = conversation_layout.titleBar
        titleBar.visibility = View.GONE
        conversation_layout.conversationList.setOnItemClickListener { _, _, conversationInfo ->
            startChatActivity(conversationInfo)
        }
        conversation_layout.conversationList.setOnItemLongClickListener { view, position, conversationInfo ->
            MyBaseDialog(context!!).setTitleText("删除会话").setMessageOneText("是否删除会话")
                .setOnDialogClickListener(object :
                    MyBaseDialog.OnDialogClickListener {
                    override fun onClick() {
                        conversation_layout.deleteConversation(position, conversationInfo)

                        val manager = TIMManager.getInstance()
                        if (manager.conversationList.size > 0) {
                            ivNoDate.visibility = View.GONE
                        } else {
                            ivNoDate.visibility = View.VISIBLE
                        }
                    }

                    override fun onCancle() {
                    }
                }).show()
        }

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                conversation_layout.initDefault()
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
            }
        })

        smartRefreshLayout.setEnableLoadmore(false)
    }

    private fun startChatActivity(conversationInfo: ConversationInfo) {
        val info = ChatInfo()
        info.type = if (conversationInfo.isGroup)
            TIMConversationType.Group
        else
            TIMConversationType.C2C

        info.id = conversationInfo.id
        info.chatName = conversationInfo.title

        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra(Constans.CHAT_INFO, info)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * 当前页面被显示时调用
     */
    override fun onResume() {
        super.onResume()

        if (Constans.isLogin()) {
            conversation_layout.visibility = View.VISIBLE
            val manager = TIMManager.getInstance()
            if (manager.conversationList.size > 0) {
                ivNoDate.visibility = View.GONE
            } else {
                ivNoDate.visibility = View.VISIBLE
            }

            var unreadCount: Long = 0
            val conversationList = manager.conversationList
            val iterator = conversationList.iterator()
            while (iterator.hasNext()) {
                val conversation = iterator.next()
                unreadCount += conversation.unreadMessageNum
            }
            //  未读消息数量改变通知
            EventBus.getDefault().post(MessageNumChangeEvent(unreadCount))

        } else {
            ivNoDate.visibility = View.VISIBLE
            conversation_layout.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHaveNewMsg(message: HaveNewMsgEvent) {
        val manager = TIMManager.getInstance()
        if (manager.conversationList.size > 0) {
            ivNoDate.visibility = View.GONE
        } else {
            ivNoDate.visibility = View.VISIBLE
        }

    }

    override fun initView(): Int {
        return R.layout.fragment_xiao_xi
    }
}
