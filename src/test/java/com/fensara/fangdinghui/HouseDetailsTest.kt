/*
 * Opens each detail activity directly with a house_id extra and compares the shown fields with
 * what the backend holds: house 13 as a rental, 2 as second-hand and 21 as a new house. The rental
 * test reads synthetic view properties. The other two go through the window's decor view with a
 * small text helper. The new-house test also follows a button to its sub-page, which it picks up
 * with AppHarness.next.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsTwoActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import kotlinx.android.synthetic.main.activity_zu_house_details.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J12–J14: each detail screen shows the listing that the backend holds for its house_id. */
@RunWith(RobolectricTestRunner::class)
class HouseDetailsTest {
    /**
     * Reads a TextView's text by id; if the id finds no view in this tree, the .text call throws.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** J12: a rental, with its specs, facilities and similar rentals of the same area. */
    @Test
    fun rentalDetail() {
        val detail = AppHarness.launch(ZuHouseDetailsActivity::class.java, Intent().putExtra("house_id", "13"))
        assertEquals("金水花园 整租三居 近地铁", detail.tv_title.text.toString())
        assertEquals("3500元/月", detail.tv_zujin.text.toString())
        assertEquals("118㎡", detail.tv_mianji.text.toString())
        assertEquals("鼎汇置业小王", detail.tvFangDongName.text.toString())
        // Spec rows put label and value in separate cells, so a label with its full-width colon
        // and its value are checked as separate strings.
        assertTrue(AppHarness.texts(detail.recyclerViewGuiGe).containsAll(listOf("朝向：", "南北", "租期：", "年付")))
        assertTrue(AppHarness.texts(detail.recyclerViewPeiTao).contains("空调"))
        assertTrue(AppHarness.column(detail.recyclerViewYourLike, R.id.item_tv_title).contains("名门国际 整租两居 拎包入住"))
    }

    /** J13: a second-hand house. */
    @Test
    fun secondHandDetail() {
        // The decor view spans the whole window, so lookups by id reach every view on this screen.
        val page = AppHarness.launch(ErShouFangDetailsActivity::class.java, Intent().putExtra("house_id", "2")).window.decorView
        assertEquals("德化新村 精装两居 近学校", page.text(R.id.tv_title))
        assertEquals("86万元", page.text(R.id.tv_zujin))
        assertEquals("82㎡", page.text(R.id.tv_mianji))
        assertTrue(AppHarness.texts(page.findViewById(R.id.recyclerViewGuiGe)).containsAll(listOf("小区：", "德化新村")))
    }

    /** J14: a new house, and its 基础信息 sub-page opened from it. */
    @Test
    fun newHouseDetailAndBasicInfo() {
        val detail = AppHarness.launch(XinFangDetailsActivity::class.java, Intent().putExtra("house_id", "21"))
        val page = detail.window.decorView
        assertEquals("花园路北段 品牌开发商 精装交付", page.text(R.id.tv_title))
        // Here the same price field shows a price per square metre, 16800元/平, not a monthly rent
        // as on the rental.
        assertEquals("16800元/平", page.text(R.id.tv_zujin))

        page.findViewById<View>(R.id.tvFangDetails).performClick()
        // next returns the activity that the click started; its page repeats the price next to the
        // developer row.
        val info = AppHarness.next(XinFangDetailsTwoActivity::class.java)
        assertTrue(AppHarness.texts(info.window.decorView).containsAll(listOf("开发商:", "名门地产", "16800元/平")))
    }
}
