/*
 * Receives one page of the rental list. freshType tells the parsing listener whether to replace or
 * extend the list, and tells onError whether to roll back the page number.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnData
import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnEorrData

import okhttp3.ResponseBody

import rx.Observer

class GetZuFangListObserver(internal val activity: ZuHouseListActivity, internal val freshType : Int) : Observer<ResponseBody> {

    override fun onCompleted() {
        // An Rx stream ends with either this call or onError, so both of them close the progress
        // dialog.
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) activity.pageNo--
        parsingReturnEorrData(e)

    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        parsingReturnData(str, GetZuFangListParsingListener(this, str))
    }
}
