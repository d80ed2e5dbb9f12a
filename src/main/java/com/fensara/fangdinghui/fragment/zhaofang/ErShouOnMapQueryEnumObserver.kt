/*
 * Receives the response carrying the extra filter options and passes its body text to
 * CommonTools.parsingReturnData with a listener; showPop is kept so that listener can decide
 * whether to open the popup.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ErShouOnMapQueryEnumObserver(val fragment: ErShouOnMapFragment, val showPop: Boolean) : Observer<ResponseBody> {//请求二手房更多筛选数据的处理

    override fun onNext(responseBody: ResponseBody?) {
        val str = responseBody!!.string()
        CommonTools.parsingReturnData(str, ErShouOnMapQueryEnumParsingListener(this, str))
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
        e!!.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }
}
