/*
 * Receives the filter option reply. showPop is carried to QueryEnumParsingListener, which opens
 * the filter popup after parsing only when it is true. Errors are printed and passed to
 * parsingReturnEorrData.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnData
import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnEorrData

import okhttp3.ResponseBody

import rx.Observer

class QueryEnumObserver(internal val activity: ZuHouseListActivity, internal val showPop:Boolean) : Observer<ResponseBody> {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        parsingReturnEorrData(e)

    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        parsingReturnData(str, QueryEnumParsingListener(this, str))
    }
}
