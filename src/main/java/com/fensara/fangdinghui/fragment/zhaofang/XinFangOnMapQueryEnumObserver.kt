/*
 * Receives the enum response and passes its text, with a XinFangOnMapQueryEnumParsingListener, to
 * CommonTools.parsingReturnData. showPop is carried through for the listener, and no progress
 * dialog is handled here.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class XinFangOnMapQueryEnumObserver(val fragment: XinFangOnMapFragment,val showPop:Boolean) : Observer<ResponseBody> {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, XinFangOnMapQueryEnumParsingListener(this, str))
    }

}
