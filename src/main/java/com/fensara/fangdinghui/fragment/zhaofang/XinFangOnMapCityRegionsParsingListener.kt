/*
 * Refills both of the fragment's city lists from the same parsed CityTreeMT data and puts a
 * selected "不限" entry with id -1 at the head of each. For example, three regions leave each list
 * holding four items, with "不限" at index 0.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools

class XinFangOnMapCityRegionsParsingListener(val observer: XinFangOnMapCityRegionsObserver, private val str: String) :
    CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val cityTreeM = CommonTools.gson().fromJson(str, CityTreeMT::class.java)

        // Clearing both lists first means that loading again replaces the entries and does not add
        // duplicates.
        observer.fragment.cityDataList.clear()
        observer.fragment.cityDataList2.clear()

        observer.fragment.cityDataList.addAll(cityTreeM.data)
        observer.fragment.cityDataList2.addAll(cityTreeM.data)

        // Each list gets its own head object, so changing isSelected on one list's "不限" entry
        // leaves the other list's entry as it is.
        val exStatus = CityTreeMT.DataBean()
        exStatus.name = "不限"
        exStatus.id = -1
        exStatus.isSelected = true
        observer.fragment.cityDataList.add(0, exStatus)

        val exStatus2 = CityTreeMT.DataBean()
        exStatus2.name = "不限"
        exStatus2.id = -1
        exStatus2.isSelected = true
        observer.fragment.cityDataList2.add(0, exStatus2)

    }
}
