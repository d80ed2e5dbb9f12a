package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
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
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(XinFangDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("21", started.getStringExtra("house_id"))
    }
}
