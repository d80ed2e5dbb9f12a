/*
 * Handles the response to one page request for the list. onNext hands the body to the parser, and
 * the progress dialog is dismissed when the stream either completes or fails.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

internal class ErShouFangListObserver(val fragment: ErShouFragment, val freshType:Int) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
        CommonTools.parsingReturnEorrData(e)
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) fragment.pageNo--
    }

    override fun onNext(t: ResponseBody) {
        val json = t.string()
        CommonTools.parsingReturnData(json, ErShouFangListParsingListener(this,json))
    }

}
