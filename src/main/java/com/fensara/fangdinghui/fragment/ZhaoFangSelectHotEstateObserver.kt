/*
 * Sends the hot estate response text to CommonTools with a listener that fills the fragment's
 * label. Errors are printed and passed on, and completion does nothing.
 */
package com.fensara.fangdinghui.fragment

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ZhaoFangSelectHotEstateObserver(private val fragment: ZhaoFangFragment) : Observer<ResponseBody> {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(t: ResponseBody) {
        val str = t.string()

        CommonTools.parsingReturnData(str, ZhaoFangSelectHotEstateParsingListener(fragment, str))
    }
}
