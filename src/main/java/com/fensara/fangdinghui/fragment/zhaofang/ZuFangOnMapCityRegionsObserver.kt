/*
 * Reads the city region response and passes it to the shared parser with a
 * ZuFangOnMapCityRegionsParsingListener. Errors are printed and reported, and no progress dialog
 * is touched here.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class ZuFangOnMapCityRegionsObserver(val fragment: ZuFangOnMapFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(t: ResponseBody) {
        val str = t.string()
        CommonTools.parsingReturnData(str, ZuFangOnMapCityRegionsParsingListener(this, str))
    }
}
