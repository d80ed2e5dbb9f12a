/*
 * Opens XinFangDetailsActivity for one XinFang row through the adapter's fragment's goToActivity.
 * Each listener holds a single RowsBean, so a tap opens only that item.
 */
package com.fensara.fangdinghui.fragment

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.bean.XinFangListM

internal class XinFangItemClickListener(
    private val adapter: ZhaoFangFragment.XinFangListAdapter,
    private val data: XinFangListM.RowsBean
) :
    View.OnClickListener {

    /**
     * The id is sent as a String extra under "house_id", so the receiving activity has to read it
     * as a String.
     */
    override fun onClick(view: View) {
        adapter.fragment.goToActivity(
            Intent(
                adapter.fragment.context,
                XinFangDetailsActivity::class.java
            ).putExtra("house_id", data.id.toString())
        )
    }
}
