/*
 * Decodes the saved text as FangOnMapNumberM and passes its data to initMap with 3, where the
 * region path passes 1 and the town path 2.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.utils.CommonTools

class RentHouseEstateCountParsingListener(val observer: RentHouseEstateCountObserver, val str: String) : CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val dataBean = CommonTools.gson().fromJson(str, FangOnMapNumberM::class.java)
        observer.fragment.initMap(dataBean.data!!, 3)
    }
}
