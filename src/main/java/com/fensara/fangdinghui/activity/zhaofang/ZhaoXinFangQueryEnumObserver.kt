/*
 * Reads the filter-options response as text and passes it to ZhaoXinFangQueryEnumParsingListener
 * via CommonTools; showPop travels with it to decide whether the popup opens.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class ZhaoXinFangQueryEnumObserver(val activity: ZhaoXinFangActivity, val showPop: Boolean) : Observer<ResponseBody> {

    override fun onNext(data: ResponseBody) {
        val str = data.string()!!
        CommonTools.parsingReturnData(str, ZhaoXinFangQueryEnumParsingListener(this, str))
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

}
