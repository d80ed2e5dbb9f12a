/*
 * Toggles option flags inside one filter group when a row of the group's list is tapped, then
 * redraws the whole adapter.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.bean.EnumM

private class ZhaoFangFenLeiItemClickListener(private val item: EnumM.DataBean) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // In multiple mode the group flag becomes the OR of all option flags. For example,
        // unchecking the last checked option leaves check false.
        if (item.multiple) {
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
            var check = false
            item.enumRes!!.forEach {
                if (it.isCheck) {
                    check = true
                }
            }
            item.isCheck = check
        } else {
            // In single mode all flags are cleared first, so the toggle that follows always leaves
            // exactly the tapped option checked.
            item.enumRes!!.forEach {
                it.isCheck = false
            }
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
        }
        adapter!!.notifyDataSetChanged()
    }
}
