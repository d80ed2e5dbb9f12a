/*
 * Reads each enum list response into a string and hands it to the shared parser with an
 * EnumParsingListener; errors are printed and passed to the common error handler.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class EnumListObserver(val fragment: ZuFangOnMapFragment, val showPop: Boolean) : Observer<ResponseBody> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onCompleted() {
    }

    override fun onNext(t: ResponseBody) {
        // string() consumes the body, so it is read once and the same text goes to both parser and
        // listener.
        val str = t.string()
        CommonTools.parsingReturnData(str, EnumParsingListener(this, str))
    }
}
