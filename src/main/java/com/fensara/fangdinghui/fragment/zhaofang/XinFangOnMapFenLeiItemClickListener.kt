/*
 * Handles a click on one option inside an EnumM.DataBean group, with the selection rule depending
 * on item.multiple. position indexes enumRes directly, so the adapter's rows must be in enumRes
 * order.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.bean.EnumM

class XinFangOnMapFenLeiItemClickListener(val item: EnumM.DataBean) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // In multiple mode the clicked entry toggles, and item.isCheck becomes true when any entry
        // is checked. For example, with [A checked, B], clicking A leaves nothing checked and sets
        // item.isCheck to false.
        if (item.multiple) {
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
            var checked = false
            for (bean in item.enumRes!!) {
                if (bean.isCheck) {
                    checked = true
                }
            }
            item.isCheck = checked
        } else {
            // In single mode every entry is cleared first, so the toggle below always ends with
            // the clicked entry checked, and item.isCheck is left unchanged.
            for (bean in item.enumRes!!) {
                bean.isCheck = false
            }
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
        }
        adapter!!.notifyDataSetChanged()
    }
}
