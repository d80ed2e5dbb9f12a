/*
 * Opens ZhaoFangActivity with resource 2 and type 3 for 郑州市, checks which second-hand titles its
 * list shows, and taps a row to read the started Intent's class and house_id. A second test taps
 * reset in the region popup while AppHarness holds replies back, then checks the list after they
 * are let through.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.activity.zhaofang.ZhaoFangActivity
import kotlinx.android.synthetic.main.activity_zhao_fang.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J10: the curated 地铁周边 collection (type 3) lists only second-hand houses with that feature; a row opens ErShouFangDetailsActivity. */
@RunWith(RobolectricTestRunner::class)
class ZhaoFangCuratedTest {
    @Test
    fun subwayCollectionListsItsHousesAndOpensDetail() {
        Constans.cityName = "郑州市"
        val activity = AppHarness.launch(ZhaoFangActivity::class.java, Intent().putExtra("resource", 2).putExtra("type", 3))
        val titles = AppHarness.column(activity.recyclerViewZuFangList, R.id.item_tv_title)
        assertTrue(titles.contains("金水花园 南北通透三居 满五唯一"))
        assertFalse(titles.contains("德化新村 精装两居 近学校")) // no 地铁周边 feature

        AppHarness.tap(activity.recyclerViewZuFangList, "金水花园 南北通透三居 满五唯一")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ErShouFangDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("1", started.getStringExtra("house_id"))
    }

    /** Reset in the region popup, tapped before the regions have come in, leaves the collection working. */
    @Test
    fun regionResetBeforeRegionsLoad() {
        Constans.cityName = "郑州市"
        lateinit var activity: ZhaoFangActivity
        AppHarness.withRepliesHeld {
            // Created and set up inside the held block, so the regions have not arrived when reset
            // is tapped on the next lines.
            activity = Robolectric.buildActivity(ZhaoFangActivity::class.java, Intent().putExtra("resource", 2).putExtra("type", 3)).setup().get()
            activity.ll_quyu.performClick()
            activity.popWindow!!.contentView.findViewById<View>(R.id.tv_chongzhi).performClick()
        }
        // Runs after the block, once the held replies have been let through; the collection must
        // still show its subway house.
        assertTrue(AppHarness.column(activity.recyclerViewZuFangList, R.id.item_tv_title).contains("金水花园 南北通透三居 满五唯一"))
    }
}
