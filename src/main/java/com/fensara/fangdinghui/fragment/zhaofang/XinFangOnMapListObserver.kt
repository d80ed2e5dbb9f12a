package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

/**
 * Loads new-house rows; freshType decides whether the list is replaced or extended.
 */
class XinFangOnMapListObserver(val fragment: XinFangOnMapFragment, val freshType: Int) : Observer<ResponseBody> {
    /**
     * Called only after a successful stream, so the error path has to close the dialog itself.
     */
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
        // onError ends the stream without onCompleted, so the dialog must be closed here too.
        fragment.cancelProgressDialog()
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) fragment.pageNo--
    }

    override fun onNext(data: ResponseBody) {
        // string() reads and closes the body, so the text is read once and handed to the parsing
        // listener.
        val str = data.string()
        CommonTools.parsingReturnData(str, XinFangOnMapListParsingListener(this, str))
    }

}
