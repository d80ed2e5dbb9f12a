/*
 * Once CommonTools reports a successful response, parses the city-region JSON in str into
 * CityTreeMT and refills both of the fragment's city lists from it. Each list is then headed by
 * its own "不限" entry with id -1, selected by default.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools

class CityRegionsParseListener(val observer: XinFangCityRegionsObserver, val str: String) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val cityTreeMT = CommonTools.gson().fromJson<CityTreeMT>(str, CityTreeMT::class.java)
        observer.fragment.cityDataList.clear()
        observer.fragment.cityDataList2.clear()
        observer.fragment.cityDataList.addAll(cityTreeMT.data)
        observer.fragment.cityDataList2.addAll(cityTreeMT.data)

        // Each list gets a separate placeholder object, but the beans from cityTreeMT.data are the
        // same objects in both lists, so their isSelected flags are shared.
        CityTreeMT.DataBean().apply {
            this.name = "不限"
            this.id = -1
            this.isSelected = true
        }.run {
            observer.fragment.cityDataList.add(0, this)
        }
        CityTreeMT.DataBean().apply {
            this.name = "不限"
            this.id = -1
            this.isSelected = true
        }.run {
            observer.fragment.cityDataList2.add(0, this)
        }
    }
}
