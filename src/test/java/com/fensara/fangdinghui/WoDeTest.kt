/*
 * Runs one Robolectric check across two screens: the follow tapped on the second-hand detail
 * screen must show up in the first count of 我的. The test therefore waits with AppHarness.settle
 * before it opens MainActivity and reads the labels.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_wo_de.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J24: after login 我的 shows the user, the backend's counts (a house just followed included) and the VIP state. */
@RunWith(RobolectricTestRunner::class)
class WoDeTest {
    @Test
    fun overviewShowsStatistics() {
        val user = AppHarness.login("13911110024")
        val detail = AppHarness.launch(ErShouFangDetailsActivity::class.java, Intent().putExtra("house_id", "4"))
        detail.findViewById<View>(R.id.iv_collect).performClick()
        // Gives the follow request time to finish before MainActivity is launched and its counts
        // are read.
        AppHarness.settle(800)

        val main = AppHarness.launch(MainActivity::class.java)
        main.tvTabWoDe.performClick()
        assertEquals(user.nickName, main.tv_user_nickname.text.toString())
        // The first label counts the house followed above, so it reads (1); the other four expect
        // (0) for this user.
        assertEquals(listOf("(1)", "(0)", "(0)", "(0)", "(0)"), listOf(main.tv_ershoufang_number, main.tv_xinfang_number,
                main.tv_zufang_number, main.tv_chuzhu_number, main.tv_chushou_number).map { it.text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(main.llBuyVip, main.llXuFeiVip, main.flVip).map { it.visibility })
        assertEquals(View.INVISIBLE, main.flRenZheng.visibility) // no agency certification
    }
}
