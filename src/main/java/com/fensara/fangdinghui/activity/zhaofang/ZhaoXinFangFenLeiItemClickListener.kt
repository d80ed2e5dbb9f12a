/*
 * Toggles options of one filter category on tap: multiple-choice categories flip the tapped option
 * and mark the category checked if any option is; single-choice ones clear all options first.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.bean.EnumM

internal class ZhaoXinFangFenLeiItemClickListener(private val item: EnumM.DataBean)
    : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?,
                             i: Int) {
        if (item.multiple) {
            item.enumRes!![i].isCheck = !item.enumRes!![i].isCheck
            var b = false
            for (enumRes in item.enumRes!!) {
                if (enumRes.isCheck) b = true
            }
            item.isCheck = b
        } else {
            for (enumRes in item.enumRes!!) enumRes.isCheck = false
            // Since every option was just cleared, exactly the tapped one ends up checked.
            item.enumRes!![i].isCheck = !item.enumRes!![i].isCheck
        }
        adapter!!.notifyDataSetChanged()
    }
}
