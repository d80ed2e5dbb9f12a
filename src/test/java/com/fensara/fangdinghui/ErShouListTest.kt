/*
 * Tests the second-hand listing screen against the backend. Each test opens ErShouActivity for 郑州市
 * with resource 2 and reads the rows of the list that its first fragment fills. The filter, sort
 * and region pop-ups are read from that fragment only after their header strip is clicked, because
 * that click creates them. Rows are read by column id through AppHarness, and navigation to a
 * row's detail is checked on the intent that Robolectric recorded.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J8: the second-hand list (ErShouActivity + ErShouFragment) shows the city's listings; the room filter narrows it; a row opens its detail. */
@RunWith(RobolectricTestRunner::class)
class ErShouListTest {
    private lateinit var activity: ErShouActivity
    /**
     * This getter looks the fragment up again on each use, and it expects the list fragment at
     * index 0.
     */
    private val fragment get() = activity.supportFragmentManager.fragments[0] as ErShouFragment
    private val list get() = activity.findViewById<View>(R.id.recyclerViewZuFangList)
    private fun titles() = AppHarness.column(list, R.id.item_tv_title)

    /**
     * cityName is static and is set before launch because the screen is created and queries inside
     * launch; the three extras are what the screen reads at start.
     */
    private fun open() {
        Constans.cityName = "郑州市"
        activity = AppHarness.launch(ErShouActivity::class.java,
                Intent().putExtra("resource", 2).putExtra("current", 0).putExtra("keyword", ""))
    }

    @Test
    fun listFiltersAndOpensDetail() {
        open()
        assertTrue(titles().containsAll(listOf("金水花园 南北通透三居 满五唯一", "德化新村 精装两居 近学校")))
        assertFalse(titles().contains("林山寨小区 低总价一居")) // a personal listing, not resource 2

        activity.findViewById<View>(R.id.ll_fangxing).performClick()
        // The pop-up exists only after the header click; !! fails the test at once if the click
        // did not create it.
        val pop = fragment.popWindowfangxing!!.contentView
        AppHarness.tap(pop, "两室")
        pop.findViewById<View>(R.id.iv_sure).performClick()
        AppHarness.settle()
        assertTrue(titles().contains("德化新村 精装两居 近学校"))
        assertFalse(titles().contains("金水花园 南北通透三居 满五唯一"))
        // Every guige cell must contain "/2室", so any row that slipped past the filter fails here,
        // even one whose title is never checked.
        assertTrue(AppHarness.column(list, R.id.item_tv_guige).all { it.contains("/2室") })

        AppHarness.tap(list, "德化新村 精装两居 近学校")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ErShouFangDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("2", started.getStringExtra("house_id"))
    }

    /** The price order reaches the backend and the list; pulling past the last page leaves the list as it is. */
    @Test
    fun sortOrderAndLoadMorePastTheEnd() {
        open()
        activity.findViewById<View>(R.id.ll_paixu).performClick()
        AppHarness.tap(fragment.popWindowPaiXu!!.contentView, "价格从低到高")
        AppHarness.settle()
        // A price such as "86万元" becomes 86.0 once the suffix is stripped, so the column can be
        // compared with its own sorted copy; at least two rows are needed for the order to mean
        // anything.
        val prices = AppHarness.column(list, R.id.item_tv_zujin).map { it.removeSuffix("万元").toDouble() }
        assertTrue(prices.size >= 2 && prices == prices.sorted())

        val shown = titles()
        // A short first page means the next load-more goes past the last page and must leave the
        // titles as they were.
        assertTrue(shown.size < 10)
        // autoLoadmore must report that it started a load; settle then lets that load's reply land
        // before the comparison.
        assertTrue(activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadmore())
        AppHarness.settle()
        assertEquals(shown, titles())
    }

    /** Reset in the region panel before the city's regions have arrived. */
    @Test
    fun regionResetBeforeRegionsArrive() {
        // While the block runs, replies are held back, so reset is pressed with the region list
        // still empty; the listings must still appear once replies flow again.
        AppHarness.withRepliesHeld {
            open()
            activity.findViewById<View>(R.id.ll_quyu).performClick()
            fragment.popWindow!!.contentView.findViewById<View>(R.id.tv_chongzhi).performClick()
        }
        assertTrue(titles().contains("德化新村 精装两居 近学校"))
    }
}
