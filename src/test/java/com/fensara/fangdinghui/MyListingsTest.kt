/*
 * Drives the 我的 list screens for a user's own rentals and second-hand houses. Listings are seeded
 * straight through AppHarness.api, and after each row action the test checks both the row texts
 * and the record the backend stored. open() walks from MainActivity's 我的 tab to a list screen and
 * returns its RecyclerView once rows have loaded. confirm() taps a row action, answers its dialog
 * with 确定 and waits for the row's next label. The third test checks that a load-more which failed
 * is retried for the same page.
 */
package com.fensara.fangdinghui

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuFirstActivity
import com.fensara.fangdinghui.activity.sellhouse.SellFangFirstActivity
import com.fensara.fangdinghui.activity.user.MyFaBuChuZuActivity
import com.fensara.fangdinghui.activity.user.MyFaBuErShouFangActivity
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J21/J22: 我的 → my published rentals / second-hand houses: take down (after a confirm), relist, mark rented / sold, edit. */
@RunWith(RobolectricTestRunner::class)
class MyListingsTest {

    @Test
    fun managesMyRentals() {
        val user = AppHarness.login("15933000011")
        // Seeds the listing through the API instead of the three-step publish flow; the reply's
        // data is read as the new listing's id.
        val id = AppHarness.data(AppHarness.api.saveRentHouse(mapOf("title" to "我的出租房", "estateId" to 1, "rentPrice" to 1800,
                "area" to 60, "formTypeRoom" to 1, "formTypeOffice" to 1, "rentWay" to 1, "resource" to 1, "callAddress" to "3号楼2单元"), user.token!!)).asInt
        // Re-reads the listing on every call, so each status check after an action sees what the
        // server stored, not what the row shows.
        fun stored() = AppHarness.data(AppHarness.api.renthouseDetails(id.toString(), user.id!!)).asJsonObject
        val rows = open(R.id.llMyChuZu, MyFaBuChuZuActivity::class.java)
        // A new rental's row shows its title, the price formatted as 1800 → "1800元/月", and the two
        // actions 下架 and 已出租.
        assertTrue(AppHarness.texts(rows).containsAll(listOf("我的出租房", "1800元/月", "下架", "已出租")))

        confirm(rows, "下架", "确定下架？", then = "重新上架")
        // The test expects status 4 after a takedown and, further down, 6 after relisting.
        assertEquals(4, stored()["status"].asInt)
        assertTrue(AppHarness.texts(rows).contains("编辑"))
        AppHarness.tap(rows, "编辑") // editing skips the publishing gate and opens step 1 filled in
        AppHarness.settle()
        val edit = AppHarness.next(ChuZuFirstActivity::class.java)
        assertEquals("编辑房屋信息", edit.findViewById<android.widget.TextView>(R.id.tv_title_title).text.toString())
        assertEquals("1800", edit.findViewById<android.widget.TextView>(R.id.etMoney).text.toString())
        assertEquals("3号楼2单元", edit.findViewById<android.widget.TextView>(R.id.etAddressDetail).text.toString())

        // Relisting has no confirm dialog: the tap alone is followed by the row offering 下架 again.
        AppHarness.tap(rows, "重新上架")
        assertTrue(AppHarness.until { AppHarness.texts(rows).contains("下架") })
        assertEquals(6, stored()["status"].asInt)
        // Marking as rented asks first. Afterwards 已出租 leaves the row and dealStatus becomes 1;
        // the second-hand test expects 2 for 已交易.
        confirm(rows, "已出租", "确定已经出租？", then = "下架")
        assertTrue(AppHarness.until { !AppHarness.texts(rows).contains("已出租") })
        assertEquals(1, stored()["dealStatus"].asInt)
    }

    @Test
    fun managesMySecondHandHouses() {
        val user = AppHarness.login("15933000012")
        val id = AppHarness.data(AppHarness.api.saveSecondhouse(mapOf("title" to "我的二手房", "estateId" to 2, "totalPrice" to 210,
                "area" to 95, "formTypeRoom" to 2, "formTypeOffice" to 1, "resource" to 1, "callAddress" to "5号楼"), user.token!!)).asInt
        fun stored() = AppHarness.data(AppHarness.api.secondhouseDetails(id.toString(), user.id!!)).asJsonObject
        val rows = open(R.id.llMyChuShou, MyFaBuErShouFangActivity::class.java)
        // Second-hand prices are shown in 万元: totalPrice 210 → "210万元".
        assertTrue(AppHarness.texts(rows).containsAll(listOf("我的二手房", "210万元", "下架", "已交易")))

        confirm(rows, "下架", "确定下架？", then = "重新上架")
        assertEquals(4, stored()["status"].asInt)
        AppHarness.tap(rows, "编辑")
        AppHarness.settle()
        val edit = AppHarness.next(SellFangFirstActivity::class.java)
        assertEquals("210", edit.findViewById<android.widget.TextView>(R.id.etMoney).text.toString())
        assertEquals("5号楼", edit.findViewById<android.widget.TextView>(R.id.etAddressDetail).text.toString())
        AppHarness.tap(rows, "重新上架")
        assertTrue(AppHarness.until { AppHarness.texts(rows).contains("下架") })
        assertEquals(6, stored()["status"].asInt)
        confirm(rows, "已交易", "确定已交易？", then = "下架")
        assertTrue(AppHarness.until { !AppHarness.texts(rows).contains("已交易") })
        assertEquals(2, stored()["dealStatus"].asInt)
    }

    @Test
    fun loadMoreAfterAFailedOneAsksForTheSamePage() {
        val user = AppHarness.login("15933000013")
        // Raises the free publishing quota only while seeding, so that all eleven saves go
        // through. The property is cleared before the UI runs, so it cannot leak into other tests
        // in the same JVM.
        System.setProperty("fangdinghui.freeQuota", "11")
        repeat(11) {
            val id = AppHarness.data(AppHarness.api.saveSecondhouse(mapOf("title" to "二手房$it", "estateId" to 2, "totalPrice" to 100,
                    "area" to 90, "formTypeRoom" to 2, "formTypeOffice" to 1, "resource" to 1), user.token!!)).asInt
            AppHarness.data(AppHarness.api.renthouseChangeStatus(id, user.token!!, "1", "4")) // taken down: kept out of public lists
        }
        System.clearProperty("fangdinghui.freeQuota")
        val rows = open(R.id.llMyChuShou, MyFaBuErShouFangActivity::class.java)
        val more = rows.parent as SmartRefreshLayout
        // Only 10 of the 11 listings load at first, so the eleventh can appear only through
        // load-more.
        assertEquals(10, rows.childCount)
        Constans.token = "expired" // the server refuses this load-more
        more.autoLoadmore()
        AppHarness.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // the load-more indicator closes
        // With the token restored the retry succeeds. If the failed attempt had advanced the page
        // counter, the retry would ask for page 3, which is empty with 11 listings, and the count
        // would stay at 10 instead of reaching 11.
        Constans.token = user.token
        assertTrue(more.autoLoadmore())
        assertTrue(AppHarness.until { rows.childCount == 11 })
    }

    /** 我的 tab → [entry] → the first tab (全部) of the list screen. */
    private fun open(entry: Int, cls: Class<out AppCompatActivity>): RecyclerView {
        val main = AppHarness.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTabWoDe).performClick()
        AppHarness.settle(300)
        main.findViewById<View>(entry).performClick()
        val list = AppHarness.next(cls)
        val rows = list.supportFragmentManager.fragments[0].view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Returns only after the first page has been bound, so callers can read row texts at once.
        assertTrue(AppHarness.until { rows.childCount > 0 })
        return rows
    }

    private fun confirm(rows: RecyclerView, action: String, question: String, then: String) {
        AppHarness.tap(rows, action)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHarness.texts(dialog).contains(question))
        AppHarness.tap(dialog, "确定")
        // Waiting for the then label ties the check to the row refreshing after the server
        // replied, not merely to the dialog closing.
        assertTrue(AppHarness.until { AppHarness.texts(rows).contains(then) })
    }
}
