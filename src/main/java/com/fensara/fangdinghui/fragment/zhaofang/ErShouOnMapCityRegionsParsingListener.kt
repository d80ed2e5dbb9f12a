/*
 * Rebuilds two district lists on the fragment from the parsed response, each with an extra entry
 * at index 0 that stands for no restriction.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools

class ErShouOnMapCityRegionsParsingListener(private val observer: ErShouOnMapCityRegionsObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {//获取当前所选城市下的所有区县

    override fun onParsingSuccess() {
        val result = CommonTools.gson().fromJson<CityTreeMT>(str, CityTreeMT::class.java)
        // Both lists are cleared first, so a repeated request replaces the entries instead of
        // appending to them.
        observer.fragment.cityDataList.clear()
        observer.fragment.cityDataList2.clear()
        observer.fragment.cityDataList.addAll(result.data)
        observer.fragment.cityDataList2.addAll(result.data)
        // 顶部加上不限选项
        val dataBean = CityTreeMT.DataBean()
        dataBean.name = "不限"
        // The head entry uses id -1 and is preselected; for example, 5 districts in the response
        // give lists of 6.
        dataBean.id = -1
        dataBean.isSelected=true
        observer.fragment.cityDataList.add(0, dataBean)
        val dataBean2 = CityTreeMT.DataBean()
        dataBean2.name = "不限"
        dataBean2.id = -1
        dataBean2.isSelected=true
        observer.fragment.cityDataList2.add(0, dataBean2)
    }

}
