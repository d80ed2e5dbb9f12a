/*
 * On a successful parse, turns the held response text into ZuFangListBean and puts its data in the
 * fragment's rent list. It then shows only the rent recycler view of the three recommendation
 * lists and refreshes it.
 */
package com.fensara.fangdinghui.fragment

import android.view.View
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView

class ZhaoFangGetZuFangListParsingListener(private val fragment: ZhaoFangFragment, private val str: String) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val bean = CommonTools.gson().fromJson(str, ZuFangListBean::class.java)
        // Clearing before adding makes a repeated request replace the list rather than append to
        // it.
        fragment.mZuFangList.clear()
        fragment.mZuFangList.addAll(bean.data!!)
        fragment.requireView().findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJian).visibility = View.GONE
        fragment.requireView().findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianZu).visibility = View.VISIBLE
        fragment.requireView().findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianXin).visibility = View.GONE
        // The adapter must already be set on this view, or the !! throws. It is told of the change
        // only after the list is updated.
        fragment.requireView().findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianZu).adapter!!.notifyDataSetChanged()
    }
}
