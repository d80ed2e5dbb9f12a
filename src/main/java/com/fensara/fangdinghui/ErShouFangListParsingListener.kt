/*
 * Applies a parsed list page to the fragment. A refresh empties the list first and a load-more
 * appends to it, then the list view's adapter is told to redraw.
 */
package com.fensara.fangdinghui

import android.support.v7.widget.RecyclerView
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.utils.CommonTools

internal class ErShouFangListParsingListener(private val observer: ErShouFangListObserver, private val json:String) : CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val mt = CommonTools.gson().fromJson(json, ErShouFangListM::class.java)
        // For example, with 10 items shown, a refresh that returns 10 leaves 10, while a load-more
        // that returns 10 leaves 20.
        if (observer.freshType == Constans.refresh){
            observer.fragment.zuFangList.clear()
        }
        observer.fragment.zuFangList.addAll(mt.data!!)
        // Nothing is redrawn if the fragment's view is already gone when the response arrives.
        val recyclerView = observer.fragment.view?.findViewById<RecyclerView>(R.id.recyclerViewZuFangList) ?: return
        recyclerView.adapter!!.notifyDataSetChanged()
    }
}
