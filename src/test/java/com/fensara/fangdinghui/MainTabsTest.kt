/*
 * Launches MainActivity logged out and clicks the bottom tabs in the order 1, 2, 3, 0. After each
 * click it checks that exactly one fragment is visible and that exactly one tab is selected. It
 * ends on tvTabWoDe to see the logged-out prompt.
 */
package com.fensara.fangdinghui

import android.view.View
import com.fensara.fangdinghui.fragment.ShouYeFragment
import com.fensara.fangdinghui.fragment.WoDeFragment
import com.fensara.fangdinghui.fragment.XiaoXiFragment
import com.fensara.fangdinghui.fragment.ZhaoFangFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the app opens on 首页 and each bottom tab shows its own page. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Test
    fun tabsSwitchPages() {
        Constans.token = ""
        val main = AppHarness.launch(MainActivity::class.java)
        val tabs = listOf(main.tvTabShouYe, main.tvTabZhaoFang, main.tvTabXiaoXi, main.tvTabWoDe)
        val pages = listOf(ShouYeFragment::class.java, ZhaoFangFragment::class.java, XiaoXiFragment::class.java, WoDeFragment::class.java)
        // A fragment counts as shown only when it is not hidden and its view is VISIBLE; the
        // result is a list, so a second visible page fails the single-item comparison.
        fun shown() = main.supportFragmentManager.fragments.filter { !it.isHidden && it.view?.visibility == View.VISIBLE }.map { it.javaClass }
        assertEquals(listOf(ShouYeFragment::class.java), shown())
        // Ending on index 0 checks that switching back to the first page works as well as
        // switching away from it.
        for (i in listOf(1, 2, 3, 0)) {
            tabs[i].performClick()
            AppHarness.settle(100)
            assertEquals(listOf(pages[i]), shown())
            assertEquals(listOf(i), tabs.indices.filter { tabs[it].isSelected })
        }
        main.tvTabWoDe.performClick()
        AppHarness.settle(100)
        // Like every Kotlin assert, this checks only when JVM assertions are enabled.
        assert("去登录" in AppHarness.texts(main.flContent))
    }
}
