/*
 * Loads the enum filter options into the activity's enumMList, replacing what was there before.
 * When showPop is set, the filter popup opens once the data is in place.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ZhaoFangEnumQueryObserver(private val activity: ZhaoFangActivity, private val showPop: Boolean) : Observer<ResponseBody> {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val em = CommonTools.gson().fromJson(str, EnumM::class.java)
                activity.enumMList.clear()
                // If data is missing, this throws after the list has already been cleared.
                activity.enumMList.addAll(em.data!!)
                if (showPop) {
                    activity.showMorePopwindow()
                }
            }
        })
    }
}
