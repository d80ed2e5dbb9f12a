/*
 * Receives the city-region response and passes its text, with a
 * XinFangOnMapCityRegionsParsingListener, to CommonTools.parsingReturnData. It never touches a
 * progress dialog, and onCompleted does nothing.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class XinFangOnMapCityRegionsObserver(val fragment: XinFangOnMapFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, XinFangOnMapCityRegionsParsingListener(this, str))
    }

}
