/*
 * Replaces the activity's enumMList with the parsed filter categories, then calls
 * showMorePopwindow only if the observer asked for it.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener

class ZhaoXinFangQueryEnumParsingListener(private val observer: ZhaoXinFangQueryEnumObserver, private val str: String) : OnParsingReturnListener {
    override fun onParsingSuccess() {
        val enumM = CommonTools.gson().fromJson(str, EnumM::class.java)
        observer.activity.enumMList.clear()
        observer.activity.enumMList.addAll(enumM.data!!)
        // Runs after the list is refilled, so the popup sees the new categories.
        if (observer.showPop) observer.activity.showMorePopwindow()

    }

}
