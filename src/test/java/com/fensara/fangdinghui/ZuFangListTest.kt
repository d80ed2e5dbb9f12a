package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseListActivity
import kotlinx.android.synthetic.main.activity_zu_house_list.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7: the rental list shows the city's rentals from the backend; the price filter narrows it; a row opens its detail. */
@RunWith(RobolectricTestRunner::class)
class ZuFangListTest {
    private fun open(): ZuHouseListActivity {
        Constans.cityName = "郑州市"
        return AppHarness.launch(ZuHouseListActivity::class.java, Intent().putExtra("resource", 2).putExtra("keyword", ""))
    }

    private fun ZuHouseListActivity.titles() = AppHarness.column(recyclerViewZuFangList, R.id.item_tv_title)
    /**
     * Strips the unit so prices compare as numbers; a text without that suffix that isn't numeric
     * throws here.
     */
    private fun ZuHouseListActivity.prices() =
        AppHarness.column(recyclerViewZuFangList, R.id.item_tv_zujin).map { it.removeSuffix("元/月").toDouble() }

    @Test
    fun listFiltersAndOpensDetail() {
        val list = open()
        assertTrue(list.titles().containsAll(listOf("金水花园 整租三居 近地铁", "五里堡家园 合租主卧 月付")))
        assertFalse(list.titles().contains("徐汇苑 整租一居")) // another city
        assertFalse(list.titles().contains("名门国际 整租两居 拎包入住")) // a personal listing, not resource 2

        list.ll_jiage.performClick()
        val pop = list.popWindowjiage!!.contentView
        // The preset fills the input fields, and its upper bound lands in edit_high.
        AppHarness.tap(pop, "3000-5000")
        assertEquals("5000", pop.findViewById<EditText>(R.id.edit_high).text.toString())
        pop.findViewById<View>(R.id.iv_sure).performClick()
        AppHarness.settle()
        assertTrue(list.titles().contains("金水花园 整租三居 近地铁"))
        assertFalse(list.titles().contains("五里堡家园 合租主卧 月付"))
        // Both bounds are inclusive: a rent of 3000 or 5000 counts as in range.
        assertTrue(list.prices().all { it in 3000.0..5000.0 })

        AppHarness.tap(list.recyclerViewZuFangList, "金水花园 整租三居 近地铁")
        val started = shadowOf(list).nextStartedActivity
        assertEquals(ZuHouseDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("13", started.getStringExtra("house_id"))
    }

    /** The chosen order reaches the backend and the list; pulling past the last page leaves the list as it is. */
    @Test
    fun sortOrderAndLoadMorePastTheEnd() {
        val list = open()
        fun sortBy(label: String) {
            list.ll_paixu.performClick()
            AppHarness.tap(list.popWindowPaiXu!!.contentView, label)
            AppHarness.settle()
        }
        sortBy("价格从低到高")
        val up = list.prices()
        // At least two prices are needed, or ascending order holds trivially.
        assertTrue(up.size >= 2 && up == up.sorted())
        sortBy("价格从高到低")
        // The same prices reversed: the order changes but the set does not.
        assertEquals(up.sortedDescending(), list.prices())

        val shown = list.titles()
        assertTrue(shown.size < 10) // one page holds them all, so the next page is past the end
        // True means a load-more was started.
        assertTrue(list.smartRefreshLayout.autoLoadmore())
        AppHarness.settle()
        // The empty page past the end neither clears nor repeats rows.
        assertEquals(shown, list.titles())
    }

    /** The 更多 options and the region reach the backend and combine: 合租 alone, then 合租 in 金水区 (none). */
    @Test
    fun moreAndRegionFiltersCombine() {
        val list = open()
        list.ll_more.performClick()
        val more = list.popWindowMore!!.contentView
        AppHarness.tap(more, "合租")
        // Exactly one view carries 合租, and the tap selected it.
        assertTrue(arrayListOf<View>().also { more.findViewsWithText(it, "合租", View.FIND_VIEWS_WITH_TEXT) }.single().isSelected)
        more.findViewById<View>(R.id.iv_sure).performClick()
        AppHarness.settle()
        assertTrue(list.titles().contains("五里堡家园 合租主卧 月付"))
        assertFalse(list.titles().contains("金水花园 整租三居 近地铁")) // 整租

        list.ll_quyu.performClick()
        val region = list.popWindow!!.contentView
        // Combined with 合租, 金水区 matches nothing, so an empty list shows both filters were sent.
        AppHarness.tap(region, "金水区")
        region.findViewById<View>(R.id.iv_sure).performClick()
        AppHarness.settle()
        assertEquals(emptyList<String>(), list.titles())
    }

    /** Reset in the region popup, tapped before the regions have come in, leaves the list working. */
    @Test
    fun regionResetBeforeRegionsLoad() {
        Constans.cityName = "郑州市"
        lateinit var list: ZuHouseListActivity
        // Replies are held until the block ends, so reset runs before the regions exist.
        AppHarness.withRepliesHeld {
            list = Robolectric.buildActivity(ZuHouseListActivity::class.java, Intent().putExtra("resource", 2).putExtra("keyword", "")).setup().get()
            list.ll_quyu.performClick()
            list.popWindow!!.contentView.findViewById<View>(R.id.tv_chongzhi).performClick()
        }
        // The list must fill once the held replies are delivered.
        assertTrue(list.titles().contains("金水花园 整租三居 近地铁"))
    }
}
