/*
 * After a successful parse, replaces the fragment's enum list with the response data and opens the
 * popup only when the observer was created with showPop.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools

internal class EnumParsingListener(private val observer: EnumObserver, private val json:String) :CommonTools.Companion.OnParsingReturnListener{
    override fun onParsingSuccess() {
        val mt = CommonTools.gson().fromJson(json, EnumM::class.java)
        observer.fragment.enumMList.clear()
        observer.fragment.enumMList.addAll(mt.data!!)
        if (observer.showPop) observer.fragment.showMorePopwindow()
    }
}
