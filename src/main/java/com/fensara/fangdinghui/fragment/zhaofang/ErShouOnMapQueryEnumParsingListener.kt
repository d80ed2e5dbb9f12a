/*
 * Replaces the fragment's enumMList with the parsed filter options. When the request was made with
 * showPop set, it then opens the more-filters popup, after the list is filled.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools

class ErShouOnMapQueryEnumParsingListener(private val observer: ErShouOnMapQueryEnumObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {//请求二手房更多筛选数据的处理

    override fun onParsingSuccess() {
        val result = CommonTools.gson().fromJson<EnumM>(str, EnumM::class.java)
        observer.fragment.enumMList.clear()
        observer.fragment.enumMList.addAll(result.data!!)
        if (observer.showPop) {
            //还没初始化完毕
            observer.fragment.showMorePopwindow()
        }
    }
}
