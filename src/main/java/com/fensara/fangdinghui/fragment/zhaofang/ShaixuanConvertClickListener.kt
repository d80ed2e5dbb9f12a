/*
 * Makes the clicked city entry the only selected one. It clears isSelected across the fragment's
 * cityDataList, sets it on this item, then redraws the adapter.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.view.View

import com.fensara.fangdinghui.bean.CityTreeMT

class ShaixuanConvertClickListener(val adapter: ZuFangOnMapFragment.ShaixuanPopwindowListAdapter,val item: CityTreeMT.DataBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.cityDataList.forEach {
            it.isSelected = false
        }
        item.isSelected = true
        adapter.notifyDataSetChanged()
    }
}
