/*
 * Receives the city and region reply for ZuHouseListActivity and passes it on for parsing.
 * Failures are printed and handed to parsingReturnEorrData.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnData
import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnEorrData

import okhttp3.ResponseBody

import rx.Observer

class CityRegionsObserver(internal val activity: ZuHouseListActivity) : Observer<ResponseBody> {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        parsingReturnEorrData(e)

    }

    override fun onNext(data: ResponseBody) {
        // The body can be read only once, so its text is kept and also given to the listener to
        // parse.
        val str = data.string()
        parsingReturnData(str, CityRegionsParsingListener(this, str))
    }
}
