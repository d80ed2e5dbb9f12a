package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fensara.fangdinghui.activity.chat.ChatActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_xiao_xi.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J17: a chat the user writes in shows in 消息 with the peer's unread reply counted, and can be deleted. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Test
    fun conversationShowsUnreadAndDeletes() {
        val me = AppHarness.login("13911110017").id.toString()
        // Built directly so the main screen can be paused and resumed around the chat.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHarness.settle()
        val main = screen.get()
        assertEquals(me, TIMManager.getInstance().loginUser) // MainActivity logged in to chat with the backend's signature

        // The chat screen as a listing's chat button opens it (BaseActivity.startChatActivity).
        screen.pause()
        val info = ChatInfo().apply { type = TIMConversationType.C2C; id = "peer17"; chatName = "房东" }
        val chatScreen = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup()
        val chat = chatScreen.get()
        // Depth-first search for the first EditText in the chat screen's view tree.
        fun input(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        input(chat.window.decorView)!!.setText("这套房还在吗")
        AppHarness.tap(chat.window.decorView, "发送")
        assert("这套房还在吗" in AppHarness.texts(chat.window.decorView))
        // The fragment is kept before destroy so its EventBus registration can be checked
        // afterwards.
        val fragment = chat.fragmentManager.findFragmentById(R.id.empty_view)
        chatScreen.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(fragment)) // the closed chat no longer gets new-message events
        TIMManager.deliver("peer17", TIMConversationType.C2C, me, "在的") // the peer answers meanwhile
        screen.resume() // back on the main screen
        AppHarness.settle(300)

        main.tvTabXiaoXi.performClick()
        AppHarness.settle(300)
        // The row shows the peer id with the unread count, then the last message.
        assertEquals(listOf("peer17  (1)", "在的"), AppHarness.texts(main.conversation_layout.conversationList))
        assertEquals("1", main.tvUnreadNum.text.toString())
        assertEquals(View.VISIBLE, main.tvUnreadNum.visibility)

        // A long press opens the delete confirm, and tvRight confirms it.
        main.conversation_layout.conversationList.getChildAt(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()
        AppHarness.settle(300)
        assertEquals(0, main.conversation_layout.conversationList.childCount)
        // With no conversation left, the empty-state image shows.
        assertEquals(View.VISIBLE, main.ivNoDate.visibility)
    }
}
