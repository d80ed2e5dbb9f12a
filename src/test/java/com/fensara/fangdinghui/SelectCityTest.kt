/*
 * Starts in 上海市 so that the change to 郑州市 is visible. It hands the picker's result back to
 * MainActivity and checks both home tabs' city labels and the 找房 feed.
 */
package com.fensara.fangdinghui

import android.app.Activity
import android.widget.TextView
import com.fensara.fangdinghui.activity.SelectCityActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3: the city picked on 首页 comes back to both home tabs, and 找房 reloads its lists for it. */
@RunWith(RobolectricTestRunner::class)
class SelectCityTest {
    @Test
    fun pickedCityReloadsHomeTabs() {
        Constans.cityName = "上海市"
        val main = AppHarness.launch(MainActivity::class.java)
        // Destructuring takes the first two fragments as 首页 and 找房; fewer than two would throw.
        val (shouYe, zhaoFang) = main.supportFragmentManager.fragments.map { it.view!! }
        shouYe.findViewById<android.view.View>(R.id.llWeiZhi).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(SelectCityActivity::class.java.name, request.intent.component!!.className)

        val picker = AppHarness.launch(SelectCityActivity::class.java, request.intent)
        AppHarness.tap(picker.window.decorView, "郑州市")
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("郑州市", Constans.cityName)
        // Robolectric does not pass results between these activities by itself, so the picker's
        // code and Intent are handed to MainActivity's onActivityResult.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppHarness.settle()

        assertEquals("郑州市", shouYe.findViewById<TextView>(R.id.tvCityName).text.toString())
        assertEquals("郑州市", zhaoFang.findViewById<TextView>(R.id.tvCityName).text.toString())
        val feed = AppHarness.texts(zhaoFang.findViewById(R.id.recyclerViewTuiJian))
        assert("林山寨小区 低总价一居" in feed) { feed }
        assert("陆家嘴花园 江景四居" !in feed) { feed }
    }
}
