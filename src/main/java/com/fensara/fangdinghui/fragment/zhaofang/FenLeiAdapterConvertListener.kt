/*
 * Toggles one option inside a single EnumM group when an adapter item is clicked, handling
 * multi-select and single-select groups, then redraws the whole adapter.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.bean.EnumM

class FenLeiAdapterConvertListener(val item: EnumM.DataBean) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        if (item.multiple) {//多选
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
            // The group's check flag is rebuilt from scratch and is true if any option is still
            // checked. For example, unchecking the last checked option leaves it false.
            item.check = false
            item.enumRes!!.forEach {
                if (it.isCheck) {
                    item.check = true
                }
            }
        } else {//单选
            // Clearing every option before toggling makes a clicked unchecked option the only one
            // checked, and a clicked checked option leaves none checked. This branch leaves the
            // group flag unchanged.
            item.enumRes!!.forEach { it.isCheck = false }
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
        }
        adapter!!.notifyDataSetChanged()
    }
}
