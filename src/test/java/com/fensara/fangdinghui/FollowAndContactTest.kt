package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.activity.chat.ChatActivity
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J15 follow / unfollow from a detail screen, J16 contact by chat. */
@RunWith(RobolectricTestRunner::class)
class FollowAndContactTest {
    private fun rental() = AppHarness.launch(ZuHouseDetailsActivity::class.java, Intent().putExtra("house_id", "13"))

    /** A guest: utilcode's SPUtils keeps its store across tests, so drop any session an earlier test left. */
    private fun guest() {
        Constans.token = ""
        Constans.userId = 0
    }

    /** J15: the collect icon follows and unfollows the listing at the backend (rental and new house). */
    @Test
    fun followAndUnfollowChangeBackendWatchState() {
        val user = AppHarness.login("13911110015")
        val rental = rental()
        val newHouse = AppHarness.launch(XinFangDetailsActivity::class.java, Intent().putExtra("house_id", "21"))
        // Reads watch from the backend for this user, independent of the icon, so both sides are
        // checked.
        fun watched(detail: android.app.Activity) = AppHarness.data(
                if (detail === rental) AppHarness.api.renthouseDetails("13", user.id!!) else AppHarness.api.newhouseDetails("21", user.id!!)
        ).asJsonObject["watch"].asBoolean
        for (detail in listOf(rental, newHouse)) {
            val icon = detail.findViewById<View>(R.id.iv_collect)
            // Starts unwatched, so the test needs a user that has followed neither listing.
            assertFalse(icon.isSelected || watched(detail))
            icon.performClick()
            // Gives the follow request time to answer before both states are read.
            AppHarness.settle(800)
            assertTrue(icon.isSelected && watched(detail))
            icon.performClick()
            AppHarness.settle(800)
            assertFalse(icon.isSelected || watched(detail))
        }
    }

    /** J15: logged out, the backend refuses the follow and the screen offers to log in again. */
    @Test
    fun followLoggedOutAsksToLogIn() {
        guest()
        val detail = rental()
        val icon = detail.findViewById<View>(R.id.iv_collect)
        icon.performClick()
        AppHarness.settle(800)
        // A refused follow must leave the icon unselected.
        assertFalse(icon.isSelected)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("当前未登录或登录已超时"))
    }

    /** J16: the chat button opens the chat with the lister when logged in, and the login screen when not. */
    @Test
    fun chatOpensChatWhenLoggedInElseLogin() {
        guest()
        val guest = rental()
        guest.findViewById<View>(R.id.tvChat).performClick()
        // As a guest the chat button goes straight to login, without starting a chat.
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)

        // A different phone from the follow test, so each test starts from its own account.
        AppHarness.login("13911110016")
        val detail = rental()
        detail.findViewById<View>(R.id.tvChat).performClick()
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component!!.className)
        // The chat target arrives as a serialized ChatInfo extra.
        val info = started.getSerializableExtra("chatInfo") as ChatInfo
        assertEquals("1" to "王先生", info.id to info.chatName) // the lister of house 13
    }
}
