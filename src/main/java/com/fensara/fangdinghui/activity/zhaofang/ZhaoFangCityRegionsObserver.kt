/*
 * Receives the city and region tree for the house search screen and fills both of the activity's
 * city lists from it. Each successful reply replaces the earlier contents, and errors go to
 * CommonTools without touching the lists.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.utils.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class ZhaoFangCityRegionsObserver(private val activity: ZhaoFangActivity) : Observer<ResponseBody> {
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
                // Each list gets its own "不限" entry with id -1 at index 0, already selected.
                // Because the entries are separate objects, selecting in one list leaves the other
                // unchanged.
                val rs = CommonTools.gson().fromJson(str, CityTreeMT::class.java)
                activity.cityDataList.clear()
                activity.cityDataList2.clear()
                activity.cityDataList.addAll(rs.data)
                activity.cityDataList2.addAll(rs.data)
                activity.cityDataList.add(0, CityTreeMT.DataBean().apply {
                    name = "不限"
                    id = -1
                    isSelected = true
                })
                activity.cityDataList2.add(0, CityTreeMT.DataBean().apply {
                    name = "不限"
                    id = -1
                    isSelected = true
                })
            }
        })
    }
}
