/*
 * Drives XinActivity through Robolectric with the city set to 郑州市. One test reads the list's
 * titles, taps a row and inspects the Intent it started. One taps an option in the 更多 popup twice.
 * One taps reset in the region popup while AppHarness holds replies back. Each test sets
 * Constans.cityName first, because the titles it expects depend on that city.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J9: the new-house list (XinActivity + XinFangFragment) shows the city's new houses; a row opens XinFangDetailsActivity. */
@RunWith(RobolectricTestRunner::class)
class XinFangListTest {
    @Test
    fun listShowsCityNewHousesAndOpensDetail() {
        Constans.cityName = "郑州市"
        val activity = AppHarness.launch(XinActivity::class.java,
                Intent().putExtra("resource", 1).putExtra("current", 0).putExtra("keyword", ""))
        val list = activity.findViewById<View>(R.id.recyclerViewZuFangList)
        val titles = AppHarness.column(list, R.id.item_tv_title)
        assertTrue(titles.containsAll(listOf("名门·天境", "五里堡·新城")))
        assertFalse(titles.contains("陆家嘴·江庭")) // another city

        AppHarness.tap(list, "名门·天境")
        // Takes the next Intent that Robolectric recorded for this activity, which is the one the
        // tap above started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(XinFangDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("21", started.getStringExtra("house_id"))
        // Builds an adapter over a single fragment and title, only to check that its count equals
        // the number of fragments given.
        assertEquals(1, TabViewPagerAdapter(activity.supportFragmentManager, listOf(XinFangFragment()), listOf("新房")).count)
    }

    /** Tapping a checked option of the "more" panel again unchecks it and leaves the rest of its group unchecked. */
    @Test
    fun moreOptionTappedTwiceLeavesGroupUnchecked() {
        Constans.cityName = "郑州市"
        val activity = AppHarness.launch(XinActivity::class.java, Intent().putExtra("keyword", ""))
        activity.findViewById<View>(R.id.ll_more).performClick()
        AppHarness.settle(300)
        val fragment = activity.supportFragmentManager.fragments[0] as XinFangFragment
        val groups = fragment.popWindowMore!!.contentView.findViewById<ViewGroup>(R.id.recyclerViewMore)
        // The option rows of the first group in the 更多 panel; each row holds a tvName view whose
        // selected state is read below.
        val options = groups.getChildAt(0).findViewById<ViewGroup>(R.id.nRecyclerViewList)
        options.getChildAt(0).performClick()
        options.getChildAt(0).performClick()
        // Collects the indices of options whose label is selected; after option 0 is tapped twice
        // the list must be empty.
        assertEquals(emptyList<Int>(), (0 until options.childCount).filter { options.getChildAt(it).findViewById<View>(R.id.tvName).isSelected })
    }

    /** Reset in the region panel before the city's regions have arrived. */
    @Test
    fun regionResetBeforeRegionsArrive() {
        Constans.cityName = "郑州市"
        lateinit var activity: XinActivity
        // Replies stay held while the screen opens and reset is tapped, so the regions have not
        // come in at the tap. The list must still show 名门·天境 once the replies are released.
        AppHarness.withRepliesHeld {
            activity = AppHarness.launch(XinActivity::class.java, Intent().putExtra("keyword", ""))
            activity.findViewById<View>(R.id.ll_quyu).performClick()
            (activity.supportFragmentManager.fragments[0] as XinFangFragment).popWindow!!.contentView.findViewById<View>(R.id.tv_chongzhi).performClick()
        }
        assertTrue(AppHarness.column(activity.findViewById(R.id.recyclerViewZuFangList), R.id.item_tv_title).contains("名门·天境"))
    }
}
