/*
 * Toggles options inside one filter group when an item is tapped, then redraws the adapter.
 */
package com.fensara.fangdinghui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.bean.EnumM

internal class FenLeiItemClickListener(private val item:EnumM.DataBean):BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // Multiple-choice groups flip only the tapped option and mark the group checked while any
        // option stays checked. Single-choice groups clear every option first, so the tapped one
        // always ends checked.
        if(item.multiple){
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
            item.isCheck = item.enumRes!!.firstOrNull { it.isCheck }!=null
        }else{
            item.enumRes!!.forEach { it.isCheck= false }
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
        }
        adapter!!.notifyDataSetChanged()
    }

}
