package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

/**
 * Loads town counts; like the region and estate observers, the progress dialog is closed on both
 * completion and error.
 */
class RentHouseTownCountObserver(val fragment: ZuFangOnMapFragment) : Observer<ResponseBody> {
    override fun onNext(t: ResponseBody) {
        val str = t.string()
        CommonTools.parsingReturnData(str, RentHouseTownCountParsingListener(this, str))
    }

    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
        fragment.cancelProgressDialog()
    }
}
