/*
 * Launches MainActivity with no login step and reads the home page as the first fragment's view.
 * It checks the banner count and the hot-estate text against the backend's data. A tap on
 * llZhongJie must change the tile captions, and the intent started from the rental tile must carry
 * resource 2.
 */
package com.fensara.fangdinghui

import android.view.View
import android.widget.TextView
import com.fensara.fangdinghui.activity.zufang.ZuHouseListActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: 首页 shows the backend's banners and hot estates; the 个人/中介 switch carries into the tiles. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun dashboardShowsBackendData() {
        val main = AppHarness.launch(MainActivity::class.java)
        val home = main.supportFragmentManager.fragments[0].view!!
        assertEquals(3, home.findViewById<Banner>(R.id.banner).childCount)
        val hot = home.findViewById<TextView>(R.id.tvHotXiaoQu).text.toString()
        // Kotlin's assert prints the whole hot text on failure, but it checks only when JVM
        // assertions are enabled.
        assert("金水花园" in hot && "陆家嘴花园" in hot) { hot }

        home.findViewById<View>(R.id.llZhongJie).performClick()
        assertEquals("中介费优惠", home.findViewById<TextView>(R.id.tv1).text.toString())
        home.findViewById<View>(R.id.llZuFang).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ZuHouseListActivity::class.java.name, started.component!!.className)
        // With a default of 0, a missing extra fails the check instead of passing it.
        assertEquals(2, started.getIntExtra("resource", 0))
    }
}
