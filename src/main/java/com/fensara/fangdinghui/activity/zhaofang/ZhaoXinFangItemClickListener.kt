/*
 * Opens XinFangDetailsActivity for a tapped row through the adapter's activity.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.content.Intent
import android.view.View

import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.bean.XinFangListM

internal class ZhaoXinFangItemClickListener(
        private val adapter: ZhaoXinFangActivity.XinFangListAdapter,
        private val item: XinFangListM.RowsBean)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = adapter.activity
        // The id goes in as a String, so the receiving screen must read "house_id" with
        // getStringExtra.
        activity.goToActivity(Intent(activity.context, XinFangDetailsActivity::class.java)
                .putExtra("house_id", item.id.toString()), false)
    }
}
