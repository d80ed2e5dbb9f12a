/*
 * On a successful parse, replaces the fragment's enumMList with the parsed enum groups. When the
 * observer was created with showPop true, it then opens the fragment's more-filters pop-up, which
 * sees the fresh list.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools

class QueryEnumParseListener(val observer: QueryEnumObserver, val str: String) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        CommonTools.gson().fromJson(str, EnumM::class.java).run {
            observer.fragment.enumMList.clear()
            // The !! throws if the response has no data field.
            observer.fragment.enumMList.addAll(this.data!!)
            if (observer.showPop) {
                observer.fragment.showMorePopwindow()
            }
        }
    }

}
