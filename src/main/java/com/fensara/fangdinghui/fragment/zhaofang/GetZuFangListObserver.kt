/*
 * Feeds the rental listing response to the shared parser with a
 * ZuFangOnMapZuFangListParsingListener, which reads freshType to choose between replacing and
 * appending the list. Completion and error both close the fragment's progress dialog.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.utils.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class GetZuFangListObserver(val fragment: ZuFangOnMapFragment, val freshType: Int) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
        fragment.cancelProgressDialog()
        // The page that failed to load is asked for again by the next load-more.
        if (freshType == Constans.loadmore) fragment.pageNo--
    }

    override fun onNext(t: ResponseBody) {
        // The body is read once into a string because the listener decodes the same text again
        // after parsing succeeds.
        val str = t.string()
        CommonTools.parsingReturnData(str, ZuFangOnMapZuFangListParsingListener(this, str))
    }
}
