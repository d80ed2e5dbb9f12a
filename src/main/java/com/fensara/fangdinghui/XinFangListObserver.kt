/*
 * Receives one page of the house list. freshType records whether the page is a refresh or a
 * load-more; the parse listener reads it to decide whether to clear the list. The progress dialog
 * is closed on completion and on error.
 */
package com.fensara.fangdinghui

import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class XinFangListObserver(val fragment: XinFangFragment, val freshType: Int) : Observer<ResponseBody> {

    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
        CommonTools.parsingReturnEorrData(e)
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) fragment.pageNo--
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        // The text is read once and kept on the listener, since the body cannot be read again.
        CommonTools.parsingReturnData(str, XinFangListParseListener(this, str))
    }
}
