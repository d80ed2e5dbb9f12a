/*
 * Checks search from two entry points. The first goes from 首页 in 中介 mode, checks the Intent that
 * SearchActivity sends to XinOrErShouActivity, the filtered results and the keyword kept on a
 * later visit. The second picks the new-house type in the search screen's dialog.
 */
package com.fensara.fangdinghui

import android.view.View
import android.widget.EditText
import com.fensara.fangdinghui.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J6: a keyword typed in search opens the result list, which shows only the listings that match it. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun keywordOpensMatchingResults() {
        Constans.cityName = "郑州市"
        val main = AppHarness.launch(MainActivity::class.java)
        val home = main.supportFragmentManager.fragments[0].view!!
        // Switching to 中介 before opening search is why the result Intent carries resource 2.
        home.findViewById<View>(R.id.llZhongJie).performClick()
        home.findViewById<View>(R.id.llSearch).performClick()
        val search = AppHarness.launch(SearchActivity::class.java, shadowOf(main).nextStartedActivity)

        search.findViewById<EditText>(R.id.etSearch).setText("德化")
        search.findViewById<View>(R.id.tvSearch).performClick()
        val open = shadowOf(search).nextStartedActivity
        assertEquals(XinOrErShouActivity::class.java.name, open.component!!.className)
        assertEquals("德化", open.getStringExtra("keyword"))
        assertEquals(2, open.getIntExtra("resource", 0))

        val results = AppHarness.texts(AppHarness.launch(XinOrErShouActivity::class.java, open).window.decorView)
        assert("德化新村 精装两居 近学校" in results && "金水花园 南北通透三居 满五唯一" !in results) { results }

        // A freshly launched SearchActivity still shows 德化, so the keyword outlives the screen it
        // was typed in.
        val again = AppHarness.texts(AppHarness.launch(SearchActivity::class.java).window.decorView)
        assert("德化" in again) { again }
    }

    @Test
    fun newHouseSearchOpensNewHousePage() {
        Constans.cityName = "郑州市"
        val search = AppHarness.launch(SearchActivity::class.java)
        search.findViewById<View>(R.id.tvFangXingName).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_item_2).performClick()
        search.findViewById<EditText>(R.id.etSearch).setText("天境")
        search.findViewById<View>(R.id.tvSearch).performClick()
        val open = shadowOf(search).nextStartedActivity
        // Choosing pop_item_2 in the type dialog makes the result Intent carry current 1.
        assertEquals(1, open.getIntExtra("current", 0))
        val results = AppHarness.texts(AppHarness.launch(XinOrErShouActivity::class.java, open).window.decorView)
        assert("名门·天境" in results) { results }
    }
}
