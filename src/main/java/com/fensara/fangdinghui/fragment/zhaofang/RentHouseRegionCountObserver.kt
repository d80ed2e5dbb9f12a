/*
 * Passes the region-count response to the shared parser with a
 * RentHouseRegionCountParsingListener, which redraws the map. The progress dialog is closed on
 * completion and on error.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class RentHouseRegionCountObserver(val fragment: ZuFangOnMapFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
        // Closing the dialog here too keeps it from staying open after a failed request.
        fragment.cancelProgressDialog()
    }

    override fun onNext(t: ResponseBody) {
        val str = t.string()
        CommonTools.parsingReturnData(str, RentHouseRegionCountParsingListener(this, str))
    }
}
