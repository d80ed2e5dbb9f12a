/*
 * Makes the clicked city the only selected entry of cityDataList, including the "不限" head, then
 * redraws the popup list.
 */
package com.fensara.fangdinghui.activity.zufang

import android.view.View

import com.fensara.fangdinghui.bean.CityTreeMT

internal class ShaixuanPopwindowItemClickListener(private val adapter: ZuHouseListActivity.ShaixuanPopwindowListAdapter, private val item: CityTreeMT.DataBean) : View.OnClickListener {
    override fun onClick(view: View) {
        val myDatas = adapter.activity.cityDataList
        for (dataBean in myDatas) {
            dataBean.isSelected = false
        }
        item.isSelected = true
        // Redraws every row, because any of them may have lost its selection.
        adapter.notifyDataSetChanged()
    }
}
