/*
 * Parses the district counts into FangOnMapNumberM and passes the data to the fragment's initMap
 * with the value 1; the town and estate listeners pass 2 and 3.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.utils.CommonTools

class SecondHouseRegionCountParsingListener(private val observer: SecondHouseRegionCountObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {//获取二手房区县统计的结果处理

    override fun onParsingSuccess() {
        val result = CommonTools.gson().fromJson<FangOnMapNumberM>(str, FangOnMapNumberM::class.java)
        observer.fragment.initMap(result.data!!,1)
    }
}
