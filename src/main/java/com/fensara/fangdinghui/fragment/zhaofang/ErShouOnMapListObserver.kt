/*
 * Handles the second-hand house list response by passing the body text to
 * CommonTools.parsingReturnData with a listener that fills the list; freshType says whether the
 * request was a refresh or a load-more.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ErShouOnMapListObserver(val fragment: ErShouOnMapFragment, val freshType: Int) : Observer<ResponseBody> {//请求结果的处理

    override fun onNext(responseBody: ResponseBody?) {
        val str = responseBody!!.string()
        CommonTools.parsingReturnData(str, ErShouOnMapListParsingListener(this, str))
    }

    override fun onCompleted() {
        // Under the Rx Observer contract, onCompleted and onError each end the stream, so the
        // dialog is closed on both paths.
        fragment.cancelProgressDialog()
    }

    override fun onError(throwable: Throwable?) {
        throwable!!.printStackTrace()
        CommonTools.parsingReturnEorrData(throwable)
        fragment.cancelProgressDialog()
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) fragment.pageNo--
    }
}
