/*
 * Makes the tapped city the only selected entry in the fragment's first city list, then refreshes
 * the popup adapter.
 */
package com.fensara.fangdinghui

import android.view.View
import com.fensara.fangdinghui.bean.CityTreeMT

internal class ShaixuanItemClickListener(private val adapter: ErShouFragment.ShaixuanPopwindowListAdapter, private val item:CityTreeMT.DataBean) :View.OnClickListener{
    override fun onClick(v: View?) {
        adapter.fragment.cityDataList.forEach { it.isSelected = false }
        item.isSelected = true
        adapter.notifyDataSetChanged()
    }

}
