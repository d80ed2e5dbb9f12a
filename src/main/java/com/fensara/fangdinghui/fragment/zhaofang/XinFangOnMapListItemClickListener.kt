/*
 * Opens XinFangDetailsActivity for the clicked row through the fragment's goToActivity, passing
 * the row's id as a string under the extra "house_id".
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.bean.XinFangListM

class XinFangOnMapListItemClickListener(val adapter: XinFangOnMapFragment.XinFangListAdapter, val item: XinFangListM.RowsBean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.fragment.goToActivity(
            Intent(adapter.fragment.context, XinFangDetailsActivity::class.java)
                .putExtra("house_id", item.id.toString())
        )
    }
}
