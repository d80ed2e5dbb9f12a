/*
 * Parses a list response into XinFangListM and writes its rows into the fragment's zuFangList,
 * then redraws the adapter of the recyclerViewZuFangList RecyclerView.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.support.v7.widget.RecyclerView
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.utils.CommonTools

class XinFangOnMapListParsingListener(val observer: XinFangOnMapListObserver, private val str: String) :
    CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        // Any exception is caught and dropped, including one from parsing, from requireView after
        // the fragment's view is gone, or from a missing adapter.
        try {
            val xinFangListM = CommonTools.gson().fromJson(str, XinFangListM::class.java)
            // With refresh, the list is cleared before adding, and otherwise rows are appended.
            // For example, 10 existing rows plus 5 fetched give 5 rows on refresh and 15
            // otherwise.
            if (observer.freshType == Constans.refresh) {
                observer.fragment.zuFangList.clear()
            }
            observer.fragment.zuFangList.addAll(xinFangListM.data)
            observer.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }
}
