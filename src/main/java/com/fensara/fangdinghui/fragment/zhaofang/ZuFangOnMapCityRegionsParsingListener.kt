/*
 * Refills the fragment's two city lists from the decoded CityTreeMT data and puts a selected 不限
 * entry with id -1 at the front of each.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools

class ZuFangOnMapCityRegionsParsingListener(val observer: ZuFangOnMapCityRegionsObserver, val str: String) : CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val dataBean = CommonTools.gson().fromJson(str, CityTreeMT::class.java)
        observer.fragment.cityDataList.clear()
        observer.fragment.cityDataList2.clear()
        // Both lists receive the same DataBean objects, so a change to isSelected on a region
        // shows in both lists. Only the two front entries are separate objects.
        observer.fragment.cityDataList.addAll(dataBean.data)
        observer.fragment.cityDataList2.addAll(dataBean.data)
        // The entry is inserted after addAll, so it lands at index 0 and the real regions start at
        // index 1.
        observer.fragment.cityDataList.add(0, CityTreeMT.DataBean().apply {
            name = "不限"
            id = -1
            isSelected = true
        })
        observer.fragment.cityDataList2.add(0, CityTreeMT.DataBean().apply {
            name = "不限"
            id = -1
            isSelected = true
        })
    }
}
