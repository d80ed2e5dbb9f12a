/*
 * Replaces the fragment's enumMList with the parsed EnumM data, whose data must be non-null
 * because of the !!.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools

class XinFangOnMapQueryEnumParsingListener(val observer: XinFangOnMapQueryEnumObserver, private val str: String) :
    CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val enumM = CommonTools.gson().fromJson(str, EnumM::class.java)
        observer.fragment.enumMList.clear()
        observer.fragment.enumMList.addAll(enumM.data!!)
        // The popup opens only after the list has been refilled, so showMorePopwindow sees the new
        // entries.
        if (observer.showPop) {
            observer.fragment.showMorePopwindow()
        }
    }
}
