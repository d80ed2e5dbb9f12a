/*
 * Receives the region-list HTTP response and passes its text to the shared parser with a listener
 * that fills the activity's region lists.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class CityRegionsTwoObserver internal constructor(val activity: ZuHouseListTwoActivity) : Observer<ResponseBody> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        // A ResponseBody can be read only once, so the text is kept and passed to both the parser
        // and the listener.
        val str = data.string()
        CommonTools.parsingReturnData(str, CityRegionsTwoParsingListener(this, str))
    }

    override fun onCompleted() {}
}
