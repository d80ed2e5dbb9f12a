/*
 * Handles the XinFang list response. Its text is checked by CommonTools.parsingReturnData, parsed
 * into XinFangListM on success and copied into mXinFangList. recyclerViewTuiJianXin is then shown
 * while the other two recommendation lists are hidden. The progress dialog is closed on both
 * completion and error.
 */
package com.fensara.fangdinghui.fragment

import android.view.View
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import okhttp3.ResponseBody

class XinFangListObserver(private val fragment: ZhaoFangFragment) :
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
        // The body can be consumed once, so its text is kept and reused for the check and for
        // Gson.
        val data = result.string()

        CommonTools.parsingReturnData(data, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val xinFangList =
                    CommonTools.gson().fromJson(data, XinFangListM::class.java)
                // Clearing first makes a repeat load replace the rows rather than append to them.
                fragment.mXinFangList.clear()
                fragment.mXinFangList.addAll(xinFangList.data)
                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJian).visibility = View.GONE
                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianZu).visibility = View.GONE
                // Only the list this response fills stays visible.
                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianXin).visibility = View.VISIBLE

                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTuiJianXin).adapter!!.notifyDataSetChanged()
            }
        })
    }
}
