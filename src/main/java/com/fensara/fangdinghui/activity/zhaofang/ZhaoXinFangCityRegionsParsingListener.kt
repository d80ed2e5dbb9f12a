/*
 * On a successful parse, refills both of the activity's city lists from the same response, then
 * puts a selected entry named "不限" with id -1 at the front of each.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener

class ZhaoXinFangCityRegionsParsingListener(private val observer: ZhaoXinFangCityRegionsObserver, private val str:
String) :
        OnParsingReturnListener {
    override fun onParsingSuccess() {
        val cityTree = CommonTools.gson().fromJson<CityTreeMT>(str, CityTreeMT::class
                .java)
        // Clearing first makes each load replace the lists rather than append to them.
        observer.activity.cityDataList.clear()
        observer.activity.cityDataList2.clear()
        observer.activity.cityDataList.addAll(cityTree.data!!)
        observer.activity.cityDataList2.addAll(cityTree.data!!)
        val dataOne = CityTreeMT.DataBean()
        dataOne.name = "不限"
        dataOne.id = -1
        dataOne.isSelected = true
        observer.activity.cityDataList.add(0, dataOne)
        // A second object is built so the two lists do not share one isSelected flag.
        val dataOneTwo = CityTreeMT.DataBean()
        dataOneTwo.name = "不限"
        dataOneTwo.id = -1
        dataOneTwo.isSelected = true
        observer.activity.cityDataList2.add(0, dataOneTwo)
    }
}
