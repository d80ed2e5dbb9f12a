/*
 * Calls MyReceiver.onNotifyMessageOpened directly with NotificationMessages whose
 * notificationExtras hold JSON, then reads the Intent it started on the application through
 * Robolectric. While logged in, pushType 3 and 2 expect the rental and second-hand detail screens
 * with houseId as house_id. Type 5 expects the agency certification screen with isBianJi true, and
 * empty extras or an unknown type expect no screen. With the token cleared, type 1 expects the
 * login screen.
 */
package com.fensara.fangdinghui.service

import cn.jpush.android.api.NotificationMessage
import com.fensara.fangdinghui.AppHarness
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.activity.user.ZhongJieRenZhengActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J31: an opened push goes to the screen its pushType names, with the house; logged out it goes to login. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun openedPushRoutesByType() {
        val app = RuntimeEnvironment.getApplication()
        // Each call takes the next started Intent off Robolectric's record, so null means this
        // push started nothing.
        fun open(extras: String): android.content.Intent? {
            MyReceiver().onNotifyMessageOpened(app, NotificationMessage().apply { notificationExtras = extras })
            return shadowOf(app).nextStartedActivity
        }
        AppHarness.login("13911110031")
        val rent = open("""{"pushType":"3","houseId":"11"}""")!!
        assertEquals(ZuHouseDetailsActivity::class.java.name, rent.component!!.className)
        assertEquals("11", rent.getStringExtra("house_id"))
        val second = open("""{"pushType":"2","houseId":"4"}""")!!
        assertEquals(ErShouFangDetailsActivity::class.java.name, second.component!!.className)
        assertEquals("4", second.getStringExtra("house_id"))
        val agency = open("""{"pushType":"5"}""")!!
        assertEquals(ZhongJieRenZhengActivity::class.java.name, agency.component!!.className)
        assertEquals(true, agency.getBooleanExtra("isBianJi", false))
        assertEquals(null, open("{}"))
        assertEquals(null, open("""{"pushType":"9"}"""))

        // An empty token counts as logged out for the receiver.
        Constans.token = ""
        assertEquals(LoginActivity::class.java.name, open("""{"pushType":"1","houseId":"11"}""")!!.component!!.className)
    }
}
