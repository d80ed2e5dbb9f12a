/*
 * Receives one page of rental listings and hands its text to the parser; freshType tells the
 * listener whether to replace or append rows, and both completion and error close the progress
 * dialog.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class ZuFangListTwoObserver(val activity: ZuHouseListTwoActivity, val freshType: Int) : Observer<ResponseBody> {
    /**
     * This runs after onNext has returned, so the dialog stays up while the response is being
     * parsed.
     */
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
        CommonTools.parsingReturnData(str, ZuFangListTwoParsingListener(this, str))
    }
}
