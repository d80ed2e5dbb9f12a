/*
 * Receives the enum options response, reads its body once as text and passes it to the parser,
 * carrying showPop so the listener can decide whether the popup opens.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

internal class EnumObserver(val fragment: ErShouFragment, val showPop:Boolean):Observer<ResponseBody> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(t: ResponseBody) {
        val json = t.string()
        CommonTools.parsingReturnData(json, EnumParsingListener(this,json))
    }

    override fun onCompleted() {
    }

}
