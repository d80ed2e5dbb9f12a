/*
 * Parses the town counts into FangOnMapNumberM and passes the data to the fragment's initMap with
 * the value 2; the district and estate listeners pass 1 and 3.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.utils.CommonTools

class SecondHouseTownCountParsingListener(private val observer: SecondHouseTownCountObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {//请求二手房乡镇级别统计的返回结果处理

    override fun onParsingSuccess() {
        val result = CommonTools.gson().fromJson<FangOnMapNumberM>(str, FangOnMapNumberM::class.java)
        observer.fragment.initMap(result.data!!,2)
    }
}
