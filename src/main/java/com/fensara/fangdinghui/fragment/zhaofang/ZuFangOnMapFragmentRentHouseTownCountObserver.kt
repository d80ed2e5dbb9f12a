/*
 * Reads each HTTP response body as text and passes it to CommonTools.parsingReturnData with a
 * listener wrapping another observer. Both completion and error dismiss the fragment's progress
 * dialog.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ZuFangOnMapFragmentRentHouseTownCountObserver(private val fragment: ZuFangOnMapFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
        this.fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
        this.fragment.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        // string() consumes the body, so the text is read once and then handed both to the parser
        // and to the listener.
        val string = data.string()
        CommonTools.parsingReturnData(string, RentHouseTownCountParsingListener(RentHouseTownCountObserver(fragment), string))
    }
}
