package com.fensara.fangdinghui.activity.zufang

import android.support.v7.widget.RecyclerView

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener
import com.fensara.fangdinghui.utils.CommonTools.Companion.gson

/**
 * Parses one rental list page into the activity's zuFangList. Any exception, including a
 * RecyclerView without an adapter, is caught below and ends the update silently.
 */
class GetZuFangListParsingListener(private val observer: GetZuFangListObserver, private val str: String) : OnParsingReturnListener {
    override fun onParsingSuccess() {
        try {
            // A reply without data throws here, before the list is touched, so the list and the
            // view stay as they were.
            val rows = gson().fromJson<ZuFangListBean>(str, ZuFangListBean::class.java).data!!
            // A refresh replaces the list; any other type appends, as for paging.
            if (observer.freshType == Constans.refresh) {
                observer.activity.zuFangList.clear()
            }
            observer.activity.zuFangList.addAll(rows)
            (observer.activity.findViewById(R.id.recyclerViewZuFangList) as RecyclerView).adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }
}
