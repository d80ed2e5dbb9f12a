/*
 * Drives the VIP purchase screen end to end under Robolectric: a logged-in user opens it from
 * tvTabWoDe, the packages load from the backend, and each pay attempt is judged by the toast it
 * leaves. Alipay and WeChat both answer unavailable until JPay.setTestResult(true) makes the next
 * payment report success. After that success, the backend's statistics must still show the
 * customer as not VIP.
 */
package com.fensara.fangdinghui

import android.view.View
import com.jpay.JPay
import kotlinx.android.synthetic.main.activity_buy_vip.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J26: 我的 → 开通VIP lists the backend's packages; paying answers unpaid (only a test may make it succeed), and VIP stays off. */
@RunWith(RobolectricTestRunner::class)
class BuyVipTest {

    @Test
    fun buyingVipStaysUnpaid() {
        val user = AppHarness.login("15933000041")
        val main = AppHarness.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTabWoDe).performClick()
        AppHarness.settle()
        main.findViewById<View>(R.id.llBuyVip).performClick()
        val vip = AppHarness.next(BuyVipActivity::class.java)
        // The list fills from an asynchronous reply, so the test waits for exactly three rows
        // before reading their texts; the first package starts selected, as tvShow shows.
        AppHarness.until { vip.recyclerView.childCount == 3 }
        assertTrue(AppHarness.texts(vip.recyclerView).containsAll(listOf("月度VIP", "季度VIP", "年度VIP")))
        assertEquals("当前选择为月度VIP", vip.tvShow.text.toString())
        AppHarness.tap(vip.recyclerView, "季度VIP")
        assertEquals("当前选择为季度VIP", vip.tvShow.text.toString())

        vip.ivPay.performClick() // Alipay, the default
        AppHarness.until { AppHarness.toast() != null }
        assertEquals("支付宝支付不可用", AppHarness.toast())
        vip.llWeiXin.performClick()
        vip.ivPay.performClick()
        // The wait is for the toast to change away from the previous message, so the new toast is
        // told apart from the old one, which stays readable.
        AppHarness.until { AppHarness.toast() != "支付宝支付不可用" }
        assertEquals("微信支付不可用", AppHarness.toast())

        JPay.setTestResult(true)
        // Waiting 600 ms lets the third tap pass the 500 ms clickDelay guard that LoginTest also
        // steps over.
        AppHarness.settle(600)
        vip.ivPay.performClick()
        AppHarness.until { AppHarness.toast() != "微信支付不可用" }
        assertEquals("支付成功", AppHarness.toast())
        // The customer is read straight from the backend, not from the screen; user.id!! throws if
        // the login returned no id.
        val customer = AppHarness.data(AppHarness.api.queryStatistics(user.id!!)).asJsonObject["customer"].asJsonObject
        assertFalse(customer["vip"].asBoolean) // no payment was confirmed to the backend
    }
}
