/*
 * Reads the city-regions response as text and hands it to CommonTools with a
 * ZhaoXinFangCityRegionsParsingListener; errors are printed, then passed to CommonTools.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class ZhaoXinFangCityRegionsObserver(val activity: ZhaoXinFangActivity) : Observer<ResponseBody> {

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onCompleted() {
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()!!
        CommonTools.parsingReturnData(str, ZhaoXinFangCityRegionsParsingListener(this, str))
    }

}
