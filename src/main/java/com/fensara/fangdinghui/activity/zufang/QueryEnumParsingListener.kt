/*
 * Replaces enumMList with the parsed options and, when the request asked for it, opens the filter
 * popup.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener
import com.fensara.fangdinghui.utils.CommonTools.Companion.gson

class QueryEnumParsingListener(private val observer: QueryEnumObserver, private val str: String) : OnParsingReturnListener {
    override fun onParsingSuccess() {
        val mt = gson().fromJson<EnumM>(str, EnumM::class.java)
        observer.activity.enumMList.clear()
        observer.activity.enumMList.addAll(mt.data!!)
        // The list is filled first so that the popup is built from the new options.
        if (observer.showPop) {

            observer.activity.showMorePopwindow()
        }
    }
}
