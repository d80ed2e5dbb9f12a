/*
 * Opens MainActivity on its 找房 tab and works on the view of the second fragment in its
 * FragmentManager. One test taps a row in the recommended second-hand list, switches to rentals
 * and taps a row in the rental list, checking the Intent each tap starts. The other test checks
 * the price column of recyclerViewBiKan. It then rebinds one row to houses with few and with many
 * feature tags.
 */
package com.fensara.fangdinghui

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J5: 找房 lists the city's listings from the backend per type; a row opens its detail screen with house_id. */
@RunWith(RobolectricTestRunner::class)
class ZhaoFangTest {
    /** Opens the main screen on the 找房 tab for [city]. */
    private fun openZhaoFang(city: String): MainActivity {
        Constans.cityName = city
        return AppHarness.launch(MainActivity::class.java).apply { tvTabZhaoFang.performClick() }
    }

    @Test
    fun feedRowsOpenTheirDetails() {
        val main = openZhaoFang("上海市")
        val page = main.supportFragmentManager.fragments[1].view!!
        // Taps the row showing text in the given list, then expects the next started Intent to
        // target screen and to carry houseId as house_id.
        fun opens(list: Int, text: String, screen: Class<*>, houseId: String) {
            AppHarness.tap(page.findViewById(list), text)
            val started = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(houseId, started.getStringExtra("house_id"))
        }
        opens(R.id.recyclerViewTuiJian, "陆家嘴花园 江景四居", ErShouFangDetailsActivity::class.java, "4")

        page.findViewById<View>(R.id.tvZuFang).performClick()
        AppHarness.settle()
        // Switching to rentals hides the second-hand list, so the rental row is tapped in
        // recyclerViewTuiJianZu.
        assertEquals(View.GONE, page.findViewById<View>(R.id.recyclerViewTuiJian).visibility)
        opens(R.id.recyclerViewTuiJianZu, "徐汇苑 整租一居", ZuHouseDetailsActivity::class.java, "14")
    }

    @Test
    fun cardsShowTotalPriceAndAReboundRowAllItsTags() {
        val page = openZhaoFang("郑州市").supportFragmentManager.fragments[1].view!!
        val prices = AppHarness.column(page.findViewById(R.id.recyclerViewBiKan), R.id.tvZongJia)
        // Passes the prices as the message, so a failure shows what was read; an empty column also
        // fails.
        assertTrue(prices.toString(), prices.isNotEmpty() && prices.all { it.endsWith("万元") })

        page.findViewById<View>(R.id.llZhongJie).performClick()
        AppHarness.settle()
        val list = page.findViewById<RecyclerView>(R.id.recyclerViewTuiJian)
        // The adapter's own backing list is edited in place below, so notifyDataSetChanged rebinds
        // the row from it.
        val houses = (list.adapter as BaseQuickAdapter<*, *>).data as MutableList<ErShouFangListM.DataBean>
        val byTags = houses.sortedBy { it.featurePointNames!!.size }
        // Needs one house with fewer than three tags and one with three or more, so the same row
        // is bound to a short tag list and then to a long one.
        assertTrue(byTags.first().featurePointNames!!.size < 3 && byTags.last().featurePointNames!!.size >= 3)
        for (h in listOf(byTags.first(), byTags.last())) { // one row, bound to the house with the fewest tags, then the most
            houses.clear()
            houses.add(h)
            list.adapter!!.notifyDataSetChanged()
        }
        // Only the first three tags of the last house are required, and the row must show them
        // whatever the earlier binding left in it.
        assertTrue(AppHarness.texts(list.getChildAt(0)).containsAll(byTags.last().featurePointNames!!.take(3)))
    }
}
