/*
 * After a successful parse, decodes the region tree and rebuilds two region lists on the activity,
 * each starting with a selected "不限" entry whose id is -1.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools

class CityRegionsTwoParsingListener(private val observer: CityRegionsTwoObserver, private val str: String) :
    CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val mt = CommonTools.gson().fromJson<CityTreeMT>(str, CityTreeMT::class.java)
        // Both lists are cleared first, so a repeated response replaces the regions instead of
        // duplicating them.
        observer.activity.cityDataList.clear()
        observer.activity.cityDataList2.clear()
        observer.activity.cityDataList.addAll(mt.data)
        observer.activity.cityDataList2.addAll(mt.data)
        // Each list gets its own leading instance, but the regions after it are the same objects
        // in both lists.
        observer.activity.cityDataList.add(0, CityTreeMT.DataBean().apply {
            name = "不限"
            id = -1
            isSelected = true
        })
        observer.activity.cityDataList2.add(0, CityTreeMT.DataBean().apply {
            name = "不限"
            id = -1
            isSelected = true
        })
    }
}
