/*
 * Rebuilds both city lists of ZuHouseListActivity from the same parsed reply, so the two lists
 * start out identical.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener
import com.fensara.fangdinghui.utils.CommonTools.Companion.gson

class CityRegionsParsingListener(private val observer: CityRegionsObserver, private val str: String) : OnParsingReturnListener {


    override fun onParsingSuccess() {
        val mt = gson().fromJson<CityTreeMT>(str, CityTreeMT::class.java)
        // Clearing first makes a repeated request replace the lists instead of appending. The
        // parsed items are added to both lists by reference, so each city object is shared between
        // them.
        observer.activity.cityDataList.clear()
        observer.activity.cityDataList2.clear()
        observer.activity.cityDataList.addAll(mt.data)
        observer.activity.cityDataList2.addAll(mt.data)

        // "不限" (no restriction) entry, selected by default, at the top of each list
        val itemCity = CityTreeMT.DataBean()
        itemCity.name = "不限"
        itemCity.id = -1
        itemCity.isSelected = true
        observer.activity.cityDataList.add(0, itemCity)

        // Each list gets its own head entry, so clearing the selection in one list does not clear
        // it in the other. With 5 cities, each list ends with 6 entries.
        val itemCity2 = CityTreeMT.DataBean()
        itemCity2.name = "不限"
        itemCity2.id = -1
        itemCity2.isSelected = true
        observer.activity.cityDataList2.add(0, itemCity2)

    }
}
