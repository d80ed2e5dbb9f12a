/*
 * Handles the BiKan list response as an RxJava 1 Observer. The body text goes to
 * CommonTools.parsingReturnData, and only when that helper calls onParsingSuccess is it parsed
 * into ErShouFangListM. The result is copied into the fragment's mBiKanList, and the
 * recyclerViewBiKan adapter is then refreshed.
 */
package com.fensara.fangdinghui.fragment

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import okhttp3.ResponseBody

class BiKanListObserver(private val fragment: ZhaoFangFragment) :
    rx.Observer<ResponseBody> {


    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)

    }

    override fun onNext(result: ResponseBody) {
        // ResponseBody.string() consumes the body, so it is read once here and the same text
        // serves both the check and Gson.
        val data = result.string()

        CommonTools.parsingReturnData(data, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val shouYeTuiJianErShouFang =
                    CommonTools.gson().fromJson(data, ErShouFangListM::class.java)
                // Clearing first makes a repeat load replace the rows rather than append to them.
                fragment.mBiKanList.clear()
                // 多于4条时只显示前4条
                if (shouYeTuiJianErShouFang.data!!.size > 4) {
                    fragment.mBiKanList.add(shouYeTuiJianErShouFang.data!![0])
                    fragment.mBiKanList.add(shouYeTuiJianErShouFang.data!![1])
                    fragment.mBiKanList.add(shouYeTuiJianErShouFang.data!![2])
                    fragment.mBiKanList.add(shouYeTuiJianErShouFang.data!![3])
                } else {
                    fragment.mBiKanList.addAll(shouYeTuiJianErShouFang.data!!)
                }

                // The fragment's view and the list's adapter must exist when this runs, otherwise
                // !! throws.
                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewBiKan).adapter!!.notifyDataSetChanged()
            }
        })
    }
}
