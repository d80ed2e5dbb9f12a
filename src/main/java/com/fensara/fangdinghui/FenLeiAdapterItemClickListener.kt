/*
 * Toggles the clicked option within one enum filter group. A multi-select group flips only that
 * option and sets the group's check flag when any option is checked; a single-select group clears
 * every option first.
 */
package com.fensara.fangdinghui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.bean.EnumM

class FenLeiAdapterItemClickListener(val item: EnumM.DataBean) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
        if (item.multiple) {//多选
            item.enumRes!![i].isCheck = !item.enumRes!![i].isCheck
            item.check = item.enumRes!!.any { it.isCheck }
        } else {//单选
            item.enumRes!!.forEach {
                it.isCheck = false
            }
            // After the clearing loop the option is always false here, so this toggle always
            // checks it and a single-select click cannot uncheck.
            item.enumRes!![i].isCheck = !item.enumRes!![i].isCheck
        }
        adapter!!.notifyDataSetChanged()
    }
}
