/*
 * Click handler for one region in the filter popup that makes it the only selected entry in
 * cityDataList and redraws the adapter.
 */
package com.fensara.fangdinghui.activity.zufang

import android.view.View

import com.fensara.fangdinghui.bean.CityTreeMT

class ShaixuanTwoItemClickListener(
    private val adapter: ZuHouseListTwoActivity.ShaixuanPopwindowListAdapter,
    private val item: CityTreeMT.DataBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.cityDataList.forEach {
            it.isSelected = false
        }
        item.isSelected = true
        adapter.notifyDataSetChanged()
    }
}
