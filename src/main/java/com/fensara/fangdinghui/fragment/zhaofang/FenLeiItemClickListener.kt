/*
 * Updates the checked state of the options in one filter group when a row is clicked, then redraws
 * the adapter. For multi-select groups it also keeps the group's own isCheck flag matched to its
 * options.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.bean.EnumM

class FenLeiItemClickListener(private val item: EnumM.DataBean) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        if (item.multiple) {//是否可以多选
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck//选中的状态反转
            // The group counts as checked when any option is checked; for example, unchecking the
            // last of two checked options sets item.isCheck to false.
            var has = false
            for (data in item.enumRes!!) {
                if (data!!.isCheck) {
                    has = true
                    break
                }
            }
            item.isCheck = has
        } else {
            //取消以前的选择
            for (res in item.enumRes!!) {
                res.isCheck = false
            }
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck//选中的状态反转
        }
        adapter!!.notifyDataSetChanged()
    }
}
