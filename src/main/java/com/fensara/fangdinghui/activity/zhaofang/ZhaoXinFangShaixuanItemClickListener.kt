/*
 * Makes the tapped city the only selected entry by clearing isSelected across cityDataList, then
 * redraws the adapter.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.view.View

import com.fensara.fangdinghui.bean.CityTreeMT

internal class ZhaoXinFangShaixuanItemClickListener(private val adapter: ZhaoXinFangActivity
.ShaixuanPopwindowListAdapter,
                                private val item: CityTreeMT.DataBean) :
        View.OnClickListener {
    override fun onClick(view: View?) {

        for (dataBean in adapter.activity.cityDataList) dataBean.isSelected = false
        item.isSelected = true
        adapter.notifyDataSetChanged()
    }
}
