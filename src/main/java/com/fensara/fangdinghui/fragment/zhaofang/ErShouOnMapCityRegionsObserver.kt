/*
 * Receives the response listing the districts of the chosen city, reads the whole body as text
 * once and hands it to CommonTools.parsingReturnData along with a listener that fills the
 * fragment's district lists.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ErShouOnMapCityRegionsObserver(val fragment: ErShouOnMapFragment) : Observer<ResponseBody> {//获取当前所选城市下的所有区县

    override fun onNext(responseBody: ResponseBody?) {
        val str = responseBody!!.string()
        CommonTools.parsingReturnData(str, ErShouOnMapCityRegionsParsingListener(this, str))
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
        // No progress dialog is touched on either path, unlike the list and count observers.
        e!!.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }
}
