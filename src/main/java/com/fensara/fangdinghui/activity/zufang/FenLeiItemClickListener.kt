/*
 * Handles taps in one filter category's option list by toggling the tapped option, allowing many
 * checked options or only one, and then redraws the adapter.
 */
package com.fensara.fangdinghui.activity.zufang

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fensara.fangdinghui.bean.EnumM

class FenLeiItemClickListener(private val item: EnumM.DataBean) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (item.multiple) {
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
            // This is set to true if any option is still checked after the toggle, and the
            // category's isCheck mirrors it.
            var noneChooise = false
            for (rdata in item.enumRes!!) {
                if (rdata.isCheck)
                    noneChooise = true
            }
            item.isCheck = noneChooise
        } else {
            for (rdata in item.enumRes!!) {
                rdata.isCheck = false
            }
            // After the clear, the toggle always gives true, so exactly the tapped option ends
            // checked, even if it was checked before; the category's isCheck is not set here.
            item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
        }
        adapter!!.notifyDataSetChanged()
    }
}
