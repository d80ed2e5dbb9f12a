/*
 * After a successful parse, decodes the saved text as EnumM and replaces the fragment's enumMList
 * with its data. When showPop is set, it then opens the more popup.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools

class EnumParsingListener(val observer: EnumListObserver, val str: String) : CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val dataBean = CommonTools.gson().fromJson(str, EnumM::class.java)
        // Clearing first means a reload replaces the list rather than appending to it.
        observer.fragment.enumMList.clear()
        observer.fragment.enumMList.addAll(dataBean.data!!)
        if (observer.showPop) {
            observer.fragment.showMorePopwindow()
        }
    }
}
