/*
 * Handles a click on one option of a filter group. In a multiple-choice group it toggles that
 * option and marks the group checked when any option is checked; otherwise it makes the clicked
 * option the only checked one.
 */
package com.fensara.fangdinghui.activity.zufang

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fensara.fangdinghui.bean.EnumM

internal class FenLeiAdapterItemClickListener(private val item: EnumM.DataBean) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        if (item.multiple) {
            item.enumRes!![i].isCheck = !item.enumRes!![i].isCheck
            var has = false
            for (bean in item.enumRes!!) {
                if (bean.isCheck) {
                    has = true
                    break
                }
            }
            item.isCheck = has
        } else {
            for (dataBean in item.enumRes!!) {
                dataBean.isCheck = false
            }

            // Every option was just cleared, so this toggle always ends true: clicking the already
            // checked option of a single-choice group leaves it checked.
            item.enumRes!![i].isCheck = !item.enumRes!![i].isCheck

        }


        adapter.notifyDataSetChanged()
    }

}
