/*
 * Receives the table reply for ZuHouseListActivity, reads the body text once and passes it to
 * parsingReturnData with a GetTableParsingListener. Errors are printed and handed to
 * parsingReturnEorrData.
 */
package com.fensara.fangdinghui.activity.zufang

import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnData
import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnEorrData

import okhttp3.ResponseBody

import rx.Observer

class GetTableObserver(internal val activity: ZuHouseListActivity) : Observer<ResponseBody> {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        parsingReturnEorrData(e)

    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        parsingReturnData(str, GetTableParsingListener(this, str))
    }
}
