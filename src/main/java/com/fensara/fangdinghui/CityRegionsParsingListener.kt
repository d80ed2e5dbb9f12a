/*
 * After a successful parse, turns the JSON into the city tree model and rebuilds both of the
 * fragment's city lists from its data.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools

internal class CityRegionsParsingListener(private val observer: CityRegionsObserver, private val json: String) :CommonTools.Companion.OnParsingReturnListener{
    override fun onParsingSuccess() {
        val mt = CommonTools.gson().fromJson(json, CityTreeMT::class.java)
        observer.fragment.cityDataList.clear()
        observer.fragment.cityDataList2.clear()
        observer.fragment.cityDataList.addAll(mt.getData())
        observer.fragment.cityDataList2.addAll(mt.getData())
        // Each list gets its own selected placeholder with id -1 at index 0, so the placeholders
        // are separate objects, while the other entries are the same objects in both lists.
        var d = CityTreeMT.DataBean()
        d.name ="不限"
        d.id = -1
        d.isSelected=true
        observer.fragment.cityDataList.add(0,d)
        var d2 = CityTreeMT.DataBean()
        d2.name ="不限"
        d2.id = -1
        d2.isSelected=true
        observer.fragment.cityDataList2.add(0,d2)
    }
}
