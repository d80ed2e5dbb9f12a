/*
 * Compares each map tab's region counts with the same counts fetched straight from the backend.
 * Both sides are turned into "region num" strings, so order and values must match. On the rental
 * tab, the test taps markers from region down to town and then to estate, and expects the list to
 * show only that estate's rentals. The second test hands a list reply to a fragment that has no
 * view and checks that the parsed rows are kept.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.amap.api.interfaces.IAMap
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.fensara.fangdinghui.activity.zhaofang.ZhaoFangOnMapActivity
import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.fragment.zhaofang.ErShouOnMapFragment
import com.fensara.fangdinghui.fragment.zhaofang.ErShouOnMapListObserver
import com.fensara.fangdinghui.fragment.zhaofang.ErShouOnMapListParsingListener
import com.fensara.fangdinghui.fragment.zhaofang.XinFangOnMapFragment
import com.fensara.fangdinghui.fragment.zhaofang.ZuFangOnMapFragment
import com.google.gson.JsonElement
import kotlinx.android.synthetic.main.activity_zhao_fang_on_map.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11: each tab of 地图找房 puts the backend's region counts on the map; tapping down to an estate lists its rentals. */
@RunWith(RobolectricTestRunner::class)
class MapSearchTest {
    /**
     * A backend entry with region 金水区 and num 2 becomes "金水区 2", the same form that shown() gives
     * the fragment's beans, so the two lists compare element by element in order.
     */
    private fun backend(counts: JsonElement) = counts.asJsonArray.map { "${it.asJsonObject["region"].asString} ${it.asJsonObject["num"].asInt}" }
    private fun shown(counts: List<FangOnMapNumberM.DataBean>) = counts.map { "${it.region} ${it.num}" }

    /** Pans to the marker at [at] and taps it. The 2D map SDK hit-tests taps only after its online key check, which
     *  can't pass here, so the tap goes to the screen's marker listener as the SDK would hand it on. */
    private fun tapMarker(map: AMap, at: LatLng) {
        // Centring on the marker first puts it among the on-screen markers that the next line
        // searches.
        map.moveCamera(CameraUpdateFactory.changeLatLng(at))
        AppHarness.settle(200)
        // The match is on exact coordinates, since both come from the same bean values; first
        // throws if no such marker is on screen.
        val marker = map.mapScreenMarkers.first { it.position.latitude == at.latitude && it.position.longitude == at.longitude }
        // Makes every field of AMap accessible and takes the first whose value is an IAMap, which
        // is the map's inner core.
        val core = AMap::class.java.declaredFields.onEach { it.isAccessible = true }.map { it.get(map) }.first { it is IAMap }
        // The listener is taken from the core's first field whose declared type is exactly
        // OnMarkerClickListener.
        val listener = core.javaClass.declaredFields.first { it.type == AMap.OnMarkerClickListener::class.java }
                .apply { isAccessible = true }.get(core) as AMap.OnMarkerClickListener
        listener.onMarkerClick(marker)
        // Settling lets the next level's counts replace countList before the following tap looks
        // up its marker.
        AppHarness.settle()
    }

    @Test
    fun tabsShowRegionCountsAndAnEstateListsItsRentals() {
        Constans.cityName = "郑州市"
        // This is the same city filter the screen uses, passed to the direct API calls.
        val city = mapOf<String, Any>("city" to "郑州市")
        val activity = AppHarness.launch(ZhaoFangOnMapActivity::class.java, Intent().putExtra("resource", 2))
        // Selecting a tab creates its fragment; the first fragment of the requested class is
        // returned, so each tab must host a class of its own.
        fun <T> tab(i: Int, cls: Class<T>): T {
            activity.tabLayout.getTabAt(i)!!.select()
            AppHarness.settle()
            return cls.cast(activity.supportFragmentManager.fragments.first { cls.isInstance(it) })
        }
        assertEquals(backend(AppHarness.data(AppHarness.api.secondhouseregioncount(city))), shown(tab(0, ErShouOnMapFragment::class.java).countList))
        assertEquals(backend(AppHarness.data(AppHarness.api.newhouseregioncount(city))), shown(tab(1, XinFangOnMapFragment::class.java).countList))
        val rent = tab(2, ZuFangOnMapFragment::class.java)
        assertEquals(backend(AppHarness.data(AppHarness.api.renthouseregioncount(city))), shown(rent.countList))
        // 金水区 must be present with 2 rentals, the region the drill-down starts from.
        assertTrue(shown(rent.countList).contains("金水区 2"))

        val map = rent.view!!.findViewById<MapView>(R.id.mapView2).map
        // Each tap replaces countList, and Kotlin evaluates at() before tapMarker runs, so every
        // lookup reads the counts left by the previous, settled tap.
        fun at(pick: (FangOnMapNumberM.DataBean) -> Boolean) = rent.countList.first(pick).let { LatLng(it.latitude, it.longitude) }
        tapMarker(map, at { it.region == "金水区" }) // region → town counts
        tapMarker(map, at { it.town == "经八路街道" }) // town → estate counts
        // After the town tap every bean must name an estate, which shows the drill-down reached
        // estate level.
        assertTrue(rent.countList.all { it.estate.isNotEmpty() })
        tapMarker(map, at { it.estate == "金水花园" }) // estate → its rentals
        val list = rent.view!!.findViewById<View>(R.id.recyclerViewZuFangList)
        assertEquals(View.VISIBLE, rent.view!!.findViewById<View>(R.id.smartRefreshLayout).visibility)
        assertTrue(AppHarness.column(list, R.id.item_tv_title).contains("金水花园 整租三居 近地铁"))
        // Every title must start with 金水花园, so no rental of another estate is in the list.
        assertTrue(AppHarness.column(list, R.id.item_tv_title).none { !it.startsWith("金水花园") })
    }

    @Test
    fun aListReplyAfterTheViewIsGoneIsKept() {
        // The property is read only for its side effect, before the direct API call below.
        AppHarness.server
        // toBlocking().first() waits for the RxJava reply, and string() takes the raw body, which
        // the parsing listener is given as text.
        val reply = AppHarness.api.secondhouseList(mapOf("city" to "郑州市"), 10, 1).toBlocking().first().string()
        val fragment = ErShouOnMapFragment() // its view is gone, as when the user left the screen before the reply
        // The observer and the listener are built by hand around the view-less fragment;
        // onParsingSuccess must still store the rows in zuFangList.
        ErShouOnMapListParsingListener(ErShouOnMapListObserver(fragment, Constans.refresh), reply).onParsingSuccess()
        assertTrue(fragment.zuFangList.isNotEmpty())
    }
}
