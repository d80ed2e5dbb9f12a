/*
 * After a successful parse, replaces the activity's enumMList with the decoded options.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools

class QueryEnumTwoParsingListener(private val observer: QueryEnumTwoObserver, private val str: String) :
    CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val mt = CommonTools.gson().fromJson<EnumM>(str, EnumM::class.java)
        observer.activity.enumMList.clear()
        observer.activity.enumMList.addAll(mt.data!!)
        // The popup opens only when asked, so the options can also be loaded without showing it; a
        // null data field throws before this.
        if (observer.showPop)
            observer.activity.showMorePopwindow()
    }
}
