/*
 * Replaces the activity's tableDataList with the parsed reply and redraws the recyclerViewTable
 * list.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ZuFangTableBean
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener
import com.fensara.fangdinghui.utils.CommonTools.Companion.gson
import com.fensara.fangdinghui.view.NoScrollRecyclerView

class GetTableParsingListener(private val observer: GetTableObserver, private val str: String) : OnParsingReturnListener {
    override fun onParsingSuccess() {
        val mt = gson().fromJson<ZuFangTableBean>(str, ZuFangTableBean::class.java)
        observer.activity.tableDataList.clear()
        // The reply's data must be non-null and the table view must already have an adapter, or
        // the !! calls throw. Clearing first keeps repeated requests from duplicating rows.
        observer.activity.tableDataList.addAll(mt.data!!)
        (observer.activity.findViewById(R.id.recyclerViewTable) as NoScrollRecyclerView).adapter!!.notifyDataSetChanged()
    }
}
