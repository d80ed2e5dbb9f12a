package com.fensara.fangdinghui.activity.zhaofang

import android.view.View
import com.fensara.fangdinghui.bean.CityTreeMT

private class ShaixuanItemClickListener(private val adapter: ZhaoFangActivity.ShaixuanPopwindowListAdapter, private val item: CityTreeMT.DataBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only one city can stay selected at a time.
        adapter.activity.cityDataList.forEach {
            it.selected = false
        }
        item.selected = true
        adapter.notifyDataSetChanged()
    }
}
