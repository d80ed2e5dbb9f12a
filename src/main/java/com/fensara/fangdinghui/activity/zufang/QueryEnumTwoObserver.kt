/*
 * Receives the filter-options response and passes its text to the shared parser; showPop is
 * carried through so the listener can decide whether to open the more-filters popup.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class QueryEnumTwoObserver(val activity: ZuHouseListTwoActivity, val showPop: Boolean) : Observer<ResponseBody> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, QueryEnumTwoParsingListener(this, str))
    }


    override fun onCompleted() {}
}
