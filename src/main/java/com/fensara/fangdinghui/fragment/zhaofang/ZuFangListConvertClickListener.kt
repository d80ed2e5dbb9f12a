/*
 * Opens ZuHouseDetailsActivity for the clicked rental item through the fragment's goToActivity,
 * passing the item's id as a string under the house_id extra.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.content.Intent
import android.view.View

import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import com.fensara.fangdinghui.bean.ZuFangListBean

class ZuFangListConvertClickListener(val adapter: ZuFangOnMapFragment.ZuFangListAdapter, val item: ZuFangListBean.DataBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.goToActivity(Intent(adapter.fragment.context, ZuHouseDetailsActivity::class.java).putExtra("house_id", item.id.toString()))
    }
}
