/*
 * Shows one chat conversation in the IM UI kit's ChatLayout and keeps it refreshed while visible.
 * onCreateView inflates the layout and registers with EventBus. onResume reads the ChatInfo from
 * the arguments, marks the fragment as in front and builds the layout through initView. isFront is
 * set by the visibility, hidden, resume and pause callbacks, and onHaveNewMsg rebuilds the layout
 * only while it is true. onPause stops audio playback, and onDestroy unregisters from EventBus and
 * exits the chat.
 */
package com.fensara.fangdinghui.activity.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.event.HaveNewMsgEvent
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.base.BaseFragment
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatFragment : BaseFragment() {
    private var mChatInfo: ChatInfo? = null
    private var mBaseView: View? = null
    private var mChatLayout: ChatLayout? = null
    private var mTitleBar: TitleBarLayout? = null
    /**
     * Controls whether new-message events rebuild the layout. It is true between onResume and
     * onPause and whenever the fragment is shown.
     */
    private var isFront: Boolean = false

    /**
     * @param isVisibleToUser 是否显示出来了
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFront = isVisibleToUser

    }

    /**
     * @param hidden 是否处于前后台的状态
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isFront = !hidden
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBaseView = inflater.inflate(R.layout.fragment_chat, container, false)
        // Guarded because onCreateView can run again for the same instance, and EventBus rejects a
        // second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return mBaseView
    }


    private fun initView() {
        mChatLayout = mBaseView!!.findViewById(R.id.chat_layout)
        // initView runs on every resume and on each new-message event while in front, so
        // initDefault and the listeners below are applied again each time.
        mChatLayout!!.initDefault()

        mChatLayout!!.chatInfo = mChatInfo

        mTitleBar = mChatLayout!!.titleBar
        // 单聊右上角设置按钮
        mTitleBar!!.rightIcon.visibility = View.GONE
        // 单聊点击返回按钮事件，自定义 activity 返回动作，直接调用 finish 即可
        mTitleBar!!.setOnLeftClickListener { activity.finish() }


        if (mChatInfo!!.type == TIMConversationType.C2C) {
            mTitleBar!!.setOnRightClickListener {
            }


        }

        mChatLayout!!.messageLayout.onItemClickListener = object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                // The menu is shown for the position one below the position the click reports.
                mChatLayout!!.messageLayout.showItemPopMenu(position - 1, messageInfo, view)
            }

            override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo?) {

            }
        }

    }

    override fun onResume() {
        super.onResume()
        // These arguments are the intent extras that ChatActivity passed on, and a missing
        // ChatInfo skips setup entirely.
        mChatInfo = arguments.getSerializable(Constans.CHAT_INFO) as ChatInfo
        if (mChatInfo == null) {
            return
        }
        isFront = true


        initView()

    }
    //Eventbus有新消息时，EventBus会自动通知这个函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHaveNewMsg(message: HaveNewMsgEvent) {
        // Events that arrive while paused or hidden are dropped, and the next onResume rebuilds
        // the layout anyway.
        if (isFront) {
            initView()
        }

    }
    override fun onPause() {
        super.onPause()
        isFront = false
        AudioPlayer.getInstance().stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mChatLayout != null) {
            mChatLayout!!.exitChat()
        }
    }
}
