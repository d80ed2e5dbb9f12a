/*
 * Receives the raw city-region response, reads its body once as text and passes it to the shared
 * parser with a listener that fills the fragment's lists.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

internal class CityRegionsObserver(val fragment: ErShouFragment) : Observer<ResponseBody> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(t: ResponseBody) {
        val json = t.string()
        CommonTools.parsingReturnData(json, CityRegionsParsingListener(this,json))
    }

    override fun onCompleted() {
    }

}
