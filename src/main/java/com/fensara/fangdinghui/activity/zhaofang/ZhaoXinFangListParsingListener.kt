/*
 * Parses a list response into the activity's zuFangList, replacing it on a refresh and appending
 * otherwise, then redraws the RecyclerView.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.support.v7.widget.RecyclerView

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener

class ZhaoXinFangListParsingListener(private val observer: ZhaoXinFangListObserver, private val str:
String) :
        OnParsingReturnListener {
    override fun onParsingSuccess() {
        val xinFangListM = CommonTools.gson().fromJson<XinFangListM>(
                str, XinFangListM::class
                .java)
        // A response without data throws here, before the list is touched.
        val rows = xinFangListM.data!!
        // For example, with 10 rows shown and a 10-row reply, a load-more leaves 20 rows and a
        // refresh leaves 10.
        if (observer.freshType == Constans.refresh){
            observer.activity.zuFangList.clear()
        }
        observer.activity.zuFangList.addAll(rows)
        // The adapter is found by view id and must already be set, or the !! throws.
        observer.activity.findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter!!.notifyDataSetChanged()
    }
}
