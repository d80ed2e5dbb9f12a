/*
 * Parses the list response into ErShouFangListM, merges its items into the fragment's zuFangList
 * and redraws the RecyclerView that shows them.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.support.v7.widget.RecyclerView
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.utils.CommonTools

class ErShouOnMapListParsingListener(private val observer: ErShouOnMapListObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {//二手房列表的解析结果

    override fun onParsingSuccess() {

        val result = CommonTools.gson().fromJson<ErShouFangListM>(str, ErShouFangListM::class.java)
        // A refresh empties the list before adding, while a load-more keeps earlier pages; for
        // example, 20 shown items plus a page of 20 give 40.
        if (observer.freshType == Constans.refresh) {
            //刷新
            observer.fragment.zuFangList.clear()
        }
        // The `!!` throws when the response has no data, and in that case the adapter is not
        // notified.
        observer.fragment.zuFangList.addAll(result.data!!)
        // A result that arrives after the view is destroyed only updates the list.
        (observer.fragment.view ?: return).findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter!!.notifyDataSetChanged()
    }
}
