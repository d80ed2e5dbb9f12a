/*
 * On a successful region-count response, parses the text into FangOnMapNumberM and calls the
 * fragment's initMap with its data and 1 as the second argument.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.utils.CommonTools

class NewHouseRegionCountParsingListener(val observer: NewHouseRegionCountObserver, private val str: String) :
    CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val fangOnMapNumberM = CommonTools.gson().fromJson(str, FangOnMapNumberM::class.java)
        // A null data field makes the !! throw here.
        observer.fragment.initMap(fangOnMapNumberM.data!!, 1)
    }
}
