/*
 * Opens XinFangDetailsActivity for the clicked new-house row through the fragment's goToActivity.
 * The row id is passed as an extra under "house_id".
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.bean.XinFangListM

class XinFangListItemClickListener(private val adapter: XinFangFragment.XinFangListAdapter, val item: XinFangListM.RowsBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.fragment.goToActivity(
            Intent(
                adapter.fragment.context,
                XinFangDetailsActivity::class.java
            )
                .putExtra("house_id", item.id.toString())
        )
    }
}
