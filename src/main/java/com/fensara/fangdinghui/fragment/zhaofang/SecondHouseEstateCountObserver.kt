/*
 * Receives the residential-estate count response for the map and passes its body text to
 * CommonTools.parsingReturnData with a listener that draws the counts. It closes the fragment's
 * progress dialog whether the stream completes or fails.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class SecondHouseEstateCountObserver(val fragment: ErShouOnMapFragment) : Observer<ResponseBody> {//获取二手房小区统计的处理

    override fun onNext(responseBody: ResponseBody?) {
        val str = responseBody!!.string()
        CommonTools.parsingReturnData(str, SecondHouseEstateCountParsingListener(this, str))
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
