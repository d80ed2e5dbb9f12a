/*
 * Keeps a single selection in the fragment's cityDataList: a click clears isSelected on every
 * entry, marks this item, then redraws the pop-up list.
 */
package com.fensara.fangdinghui

import android.view.View
import com.fensara.fangdinghui.bean.CityTreeMT

class ShaixuanPopwindowItemClickListener(private val adapter: XinFangFragment.ShaixuanPopwindowListAdapter, val item: CityTreeMT.DataBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.fragment.cityDataList.forEach {
            it.isSelected = false
        }
        item.isSelected = true
        adapter.notifyDataSetChanged()
    }

}
