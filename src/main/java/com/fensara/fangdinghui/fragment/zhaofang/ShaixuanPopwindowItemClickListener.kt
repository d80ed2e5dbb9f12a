/*
 * Makes the clicked popup entry the only selected one by clearing isSelected on every entry of
 * cityDataList, setting it on the clicked item and redrawing the adapter. cityDataList2 is left
 * unchanged.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.view.View
import com.fensara.fangdinghui.bean.CityTreeMT

class ShaixuanPopwindowItemClickListener(
        private val adapter:ErShouOnMapFragment.ShaixuanPopwindowListAdapter,
        private val item: CityTreeMT.DataBean)
    : View.OnClickListener {//筛选里弹窗的数据的点击事件

    override fun onClick(v: View?) {
        for(data in adapter.fragment.cityDataList){
            data.isSelected=false
        }
        item.isSelected = true//点谁谁高亮
        adapter.notifyDataSetChanged()
    }
}
