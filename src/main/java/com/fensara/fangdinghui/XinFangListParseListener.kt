/*
 * On a successful parse, converts str into XinFangListM and appends its rows to the fragment's
 * zuFangList, then redraws the recycler view's adapter.
 */
package com.fensara.fangdinghui

import android.support.v7.widget.RecyclerView
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.utils.CommonTools

class XinFangListParseListener(val observer: XinFangListObserver, val str: String) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        try {
            val xinFangListM = CommonTools.gson().fromJson<XinFangListM>(str, XinFangListM::class.java)
            // Only a refresh clears the list first, so load-more pages append after earlier ones.
            if (observer.freshType == Constans.refresh) {
                observer.fragment.zuFangList.clear()
            }
            observer.fragment.zuFangList.addAll(xinFangListM.data)
            with(observer.fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter) {
                this!!.notifyDataSetChanged()
            }
        } catch (exception: Exception) {

        }
    }
}
