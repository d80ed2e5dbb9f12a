/*
 * Decodes a successful page of listings into the activity's zuFangList, clearing it first on
 * refresh and appending otherwise, then redraws the RecyclerView.
 */
package com.fensara.fangdinghui.activity.zufang

import android.support.v7.widget.RecyclerView

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.utils.CommonTools

class ZuFangListTwoParsingListener(private val observer: ZuFangListTwoObserver, private val str: String) :
    CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        // A response whose data is null throws here, before the list is touched.
        val rows = CommonTools.gson().fromJson<ZuFangListBean>(str, ZuFangListBean::class.java).data!!
        // Any freshType other than refresh appends the new rows after the existing ones; for
        // example, 20 rows kept plus 20 new ones gives 40.
        if (observer.freshType == Constans.refresh)
            observer.activity.zuFangList.clear()
        observer.activity.zuFangList.addAll(rows)
        // The RecyclerView is looked up by id on every call, and its adapter must already be set
        // or the !! throws.
        observer.activity.findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter!!.notifyDataSetChanged()
    }
}
