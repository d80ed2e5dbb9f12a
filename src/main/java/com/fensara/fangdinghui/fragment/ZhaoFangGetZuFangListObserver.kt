/*
 * Handles the rent listing response for ZhaoFangFragment: the body text goes to CommonTools with a
 * listener that fills the fragment's list, and the progress dialog closes when the stream ends or
 * fails.
 */
package com.fensara.fangdinghui.fragment

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ZhaoFangGetZuFangListObserver(private val fragment: ZhaoFangFragment) : Observer<ResponseBody> {
    override fun onNext(t: ResponseBody) {
        // The body is read once here, and the same text goes to both the parser and the listener.
        val str=t.string()

        CommonTools.parsingReturnData(str, ZhaoFangGetZuFangListParsingListener(fragment, str))
    }

    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
        CommonTools.parsingReturnEorrData(e)
    }
}
