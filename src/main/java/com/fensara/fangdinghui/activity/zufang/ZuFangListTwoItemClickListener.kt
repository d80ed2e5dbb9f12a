/*
 * Opens the detail screen for a tapped rental listing and passes the listing's id in the house_id
 * extra.
 */
package com.fensara.fangdinghui.activity.zufang

import android.content.Intent
import android.view.View

import com.fensara.fangdinghui.bean.ZuFangListBean

class ZuFangListTwoItemClickListener(
    private val adapter: ZuHouseListTwoActivity.ZuFangListAdapter,
    private val item: ZuFangListBean.DataBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.goToActivity(
            Intent(adapter.activity, ZuHouseDetailsActivity::class.java)
                .putExtra("house_id", item.id.toString()), false
        )
    }
}
