/*
 * Drives two 我的 flows from MainActivity. One renames the user in SettingActivity's dialog and then
 * logs out; the other submits feedback in YiJIanFanKuiActivity. Both check the UI and the
 * backend's own record, and the feedback test reads that record through reflection.
 */
package com.fensara.fangdinghui

import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.fensara.fangdinghui.activity.user.SettingActivity
import com.fensara.fangdinghui.activity.user.YiJIanFanKuiActivity
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.activity_yi_jian_fan_kui.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J27: 我的 → edit my nickname (saved in the backend) and log out; J28: send feedback. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndFeedbackTest {

    @Test
    fun editsNicknameAndLogsOut() {
        AppHarness.login("15933000051")
        val main = AppHarness.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTabWoDe).performClick()
        AppHarness.settle()
        main.findViewById<View>(R.id.tv_edit_info).performClick()
        val setting = AppHarness.next(SettingActivity::class.java)
        // The default nickname follows the phone's last four digits: 15933000051 → "用户0051".
        assertEquals("用户0051", setting.tvNickName.text.toString())

        setting.llNiCheng.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etName).setText("小张")
        dialog.findViewById<View>(R.id.tvQueRen).performClick()
        AppHarness.until { setting.tvNickName.text.toString() == "小张" }
        assertEquals("小张", setting.tvNickName.text.toString())
        // The new name is also kept in Constans, not only in the label.
        assertEquals("小张", Constans.nickName)

        // Logout takes effect at once: the login state and the finishing screen are checked with
        // no settle in between.
        setting.tvLogout.performClick()
        assertFalse(Constans.isLogin())
        assertTrue(setting.isFinishing)
        val again = AppHarness.launch(MainActivity::class.java) // the app opened again: 我的 asks to log in
        assertEquals("去登录", again.findViewById<android.widget.TextView>(R.id.tv_edit_info).text.toString())
        assertEquals("小张", AppHarness.login("15933000051").nickName) // the backend kept the new name
    }

    @Test
    fun sendsFeedback() {
        val user = AppHarness.login("15933000052")
        val main = AppHarness.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTabWoDe).performClick()
        AppHarness.settle()
        main.findViewById<View>(R.id.llYiJIan).performClick()
        val form = AppHarness.next(YiJIanFanKuiActivity::class.java)
        form.tvCommit.performClick()
        AppHarness.settle(300)
        assertEquals("请输入您宝贵意见！", AppHarness.toast())

        form.tvInput.setText("地图找房希望能按地铁线筛选")
        // The counter shows the length of the typed text; this sentence has 13 characters.
        assertEquals("13", form.tvInputNo.text.toString())
        AppHarness.settle(600)
        form.tvCommit.performClick()
        assertTrue(AppHarness.until { form.isFinishing })
        assertEquals("意见反馈成功！", AppHarness.toast())
        @Suppress("UNCHECKED_CAST")
        val advices = BackendServer::class.java.getDeclaredField("advices").apply { isAccessible = true }.get(AppHarness.server) as List<JsonObject>
        assertTrue(advices.any { it["customerId"].asInt == user.id && it["content"].asString == "地图找房希望能按地铁线筛选" })
    }
}
