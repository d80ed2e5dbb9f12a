/*
 * Receives the filter-enum query response, reads its body as text and hands it to CommonTools with
 * a QueryEnumParseListener; on error, prints the trace and passes the throwable to CommonTools.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class QueryEnumObserver(val fragment: XinFangFragment, val showPop: Boolean) : Observer<ResponseBody> {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        // The body can be read only once, so the same text is passed to both the parser and the
        // listener.
        val str = data.string()
        CommonTools.parsingReturnData(str, QueryEnumParseListener(this, str))
    }
}
