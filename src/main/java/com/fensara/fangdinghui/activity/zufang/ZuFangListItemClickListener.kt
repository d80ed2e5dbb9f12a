/*
 * Opens ZuHouseDetailsActivity for the clicked rental and passes its id as a string under the
 * "house_id" extra.
 */
package com.fensara.fangdinghui.activity.zufang

import android.content.Intent
import android.view.View

import com.fensara.fangdinghui.bean.ZuFangListBean

internal class ZuFangListItemClickListener(private val adapter: ZuHouseListActivity.ZuFangListAdapter, private val item: ZuFangListBean.DataBean) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.activity.goToActivity(Intent(adapter.activity, ZuHouseDetailsActivity::class.java).putExtra("house_id", item.id.toString()), false)
    }
}
