/*
 * Keeps a single selection in the fragment's cityDataList. A click first clears every entry's
 * flag, then marks only the clicked item and redraws the adapter.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.view.View
import com.fensara.fangdinghui.bean.CityTreeMT

class ShaixuanItemClickListener(
    val adapter: XinFangOnMapFragment.ShaixuanPopwindowListAdapter,
    val item: CityTreeMT.DataBean
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only cityDataList is reset, while cityDataList2 keeps its flags.
        for (bean in adapter.fragment.cityDataList) {
            bean.isSelected = false
        }
        item.isSelected = true
        adapter.notifyDataSetChanged()
    }
}
