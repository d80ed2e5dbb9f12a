/*
 * Marks the tapped city as the only selected entry in cityDataList and redraws the popup list.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.view.View
import com.fensara.fangdinghui.bean.CityTreeMT

private class ZhaoFangShaixuanItemClickListener(private val adapter: ZhaoFangActivity.ShaixuanPopwindowListAdapter, private val item: CityTreeMT.DataBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.cityDataList.forEach {
            it.isSelected = false
        }
        item.isSelected = true
        adapter.notifyDataSetChanged()
    }
}
