/*
 * Receives a page of the list response and passes its text to ZhaoXinFangListParsingListener via
 * CommonTools; freshType tells whether the request was a refresh or a load-more.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class ZhaoXinFangListObserver(val activity: ZhaoXinFangActivity, val freshType: Int) : Observer<ResponseBody> {
    override fun onNext(data: ResponseBody) {
        val str = data.string()!!
        CommonTools.parsingReturnData(str, ZhaoXinFangListParsingListener(this, str))
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // The dialog is closed here and in onCompleted because RxJava ends a stream with only one
        // of them.
        activity.cancelProgressDialog()
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) activity.pageNo--
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

}
