/*
 * Receives the town-level count response for the map and passes its body text to
 * CommonTools.parsingReturnData with a listener that draws the counts. It closes the fragment's
 * progress dialog on completion or failure.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class SecondHouseTownCountObserver(val fragment: ErShouOnMapFragment) : Observer<ResponseBody> {//请求二手房乡镇级别统计的返回结果处理

    override fun onNext(responseBody: ResponseBody?) {
        val str = responseBody!!.string()
        CommonTools.parsingReturnData(str, SecondHouseTownCountParsingListener(this, str))
    }

    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable?) {
        e!!.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
        fragment.cancelProgressDialog()
    }
}
