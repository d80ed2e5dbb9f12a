package com.fensara.fangdinghui.fragment.zhaofang

import android.support.v7.widget.RecyclerView

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.utils.CommonTools

/**
 * Fills observer.fragment.zuFangList from the reply body str once parsing succeeds;
 * observer.freshType chooses between replacing and appending.
 */
class ZuFangOnMapZuFangListParsingListener(val observer: GetZuFangListObserver, val str: String) : CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        // A malformed body throws here, before the list is touched.
        val dataBean = CommonTools.gson().fromJson(str, ZuFangListBean::class.java)
        // Only a refresh clears the list; any other freshType appends the new page to what is
        // shown.
        if (observer.freshType == Constans.refresh) {
            observer.fragment.zuFangList.clear()
        }
        // Throws if the response has no data array; a reply that arrives after the fragment's view
        // is gone only updates the list.
        observer.fragment.zuFangList.addAll(dataBean.data!!)
        (observer.fragment.view ?: return).findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter!!.notifyDataSetChanged()
    }
}
