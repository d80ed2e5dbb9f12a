/*
 * Parses the estate counts into FangOnMapNumberM and passes the data to the fragment's initMap
 * with the value 3; the region and town listeners pass 1 and 2.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.utils.CommonTools

class SecondHouseEstateCountParsingListener(private val observer: SecondHouseEstateCountObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {//获取二手房小区统计的结果解析

    override fun onParsingSuccess() {
        val result = CommonTools.gson().fromJson<FangOnMapNumberM>(str, FangOnMapNumberM::class.java)
        observer.fragment.initMap(result.data!!,3)
    }
}
