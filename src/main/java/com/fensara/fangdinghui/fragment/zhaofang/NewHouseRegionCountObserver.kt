/*
 * Receives the region-count response and passes its text, with a
 * NewHouseRegionCountParsingListener, to CommonTools.parsingReturnData. The fragment's progress
 * dialog is closed on either completion or error.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class NewHouseRegionCountObserver(val fragment: XinFangOnMapFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
        fragment.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        // The body is read once here, because an OkHttp body cannot be read a second time, so the
        // string itself is handed on.
        val str = data.string()
        CommonTools.parsingReturnData(str, NewHouseRegionCountParsingListener(this, str))
    }

}
