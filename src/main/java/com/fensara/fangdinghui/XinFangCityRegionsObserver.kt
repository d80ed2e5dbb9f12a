/*
 * Receives the city-region response, reads its body as text and passes it to CommonTools with a
 * CityRegionsParseListener; on error, prints the trace and passes the throwable to CommonTools.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class XinFangCityRegionsObserver(val fragment: XinFangFragment) : Observer<ResponseBody> {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, CityRegionsParseListener(this, str))
    }
}
