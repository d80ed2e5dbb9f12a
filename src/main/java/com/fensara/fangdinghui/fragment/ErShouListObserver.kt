/*
 * Handles the ErShou list response. Its text is checked by CommonTools.parsingReturnData, parsed
 * into ErShouFangListM on success and copied into mErShouList. recyclerViewTuiJian is then shown
 * while recyclerViewTuiJianXin and recyclerViewTuiJianZu are hidden. The fragment's progress
 * dialog is closed on both completion and error.
 */
package com.fensara.fangdinghui.fragment

import android.view.View
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import okhttp3.ResponseBody

class ErShouListObserver(private val fragment: ZhaoFangFragment) :
    rx.Observer<ResponseBody> {


    /**
     * In RxJava 1 a stream ends with either onCompleted or onError, so cancelling in both closes
     * the dialog however the request ends.
     */
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(result: ResponseBody) {
        val data = result.string()

        CommonTools.parsingReturnData(data, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val shouYeTuiJianErShouFang =
                    CommonTools.gson().fromJson(data, ErShouFangListM::class.java)
                // Clear then addAll replaces the rows rather than appending them.
                fragment.mErShouList.clear()
                fragment.mErShouList.addAll(shouYeTuiJianErShouFang.data!!)

                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianXin).visibility = View.GONE
                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianZu).visibility = View.GONE
                // Of the three recommendation lists, only the one this response fills is left
                // visible.
                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJian).visibility = View.VISIBLE

                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJian).adapter!!.notifyDataSetChanged()
            }
        })
    }
}
