/*
 * Hosts ChatFragment for one conversation. It checks that the launching intent carries extras,
 * then puts the fragment into R.id.empty_view with those same extras as its arguments. When extras
 * are absent, it shows a toast and closes.
 */
package com.fensara.fangdinghui.activity.chat

import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class ChatActivity : BaseActivity() {

    private var mChatInfo: ChatInfo? = null
    private var mChatFragment: ChatFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        val extras = intent.extras
        if (extras == null) {
            ToastUtils.showShort("跳转聊天失败")
            finish()
            return
        }

        mChatInfo = extras.getSerializable(Constans.CHAT_INFO) as ChatInfo
        if (mChatInfo == null) {
            ToastUtils.showShort("获取聊天信息失败")
            finish()
            return
        }

        mChatFragment = ChatFragment()
        // ChatFragment reads Constans.CHAT_INFO from this bundle in onResume, so the full extras
        // are handed over unchanged.
        mChatFragment!!.arguments = extras
        fragmentManager.beginTransaction().replace(R.id.empty_view, mChatFragment).commit()
    }

}
