/*
 * Handles one page of the rental list reply. A refresh replaces zuFangList, while load-more
 * appends to it. The RecyclerView is then redrawn and the progress dialog is cancelled when the
 * request ends.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.support.v7.widget.RecyclerView
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ZhaoFangListObserver(private val activity: ZhaoFangActivity, private val freshType: Int) : Observer<ResponseBody> {
    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) activity.pageNo--
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                // A response with no data field throws here, before the list is touched.
                val rows = CommonTools.gson().fromJson(str, ErShouFangListM::class.java).data!!
                // Only freshType equal to Constans.refresh clears the list; any other value,
                // load-more included, appends after the existing rows.
                if (freshType == Constans.refresh) {
                    activity.zuFangList.clear()
                }
                activity.zuFangList.addAll(rows)
                // notifyDataSetChanged redraws every row, because a refresh may change the row
                // count by any amount.
                activity.findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter!!.notifyDataSetChanged()
            }
        })
    }
}
