/*
 * Opens ZuHouseDetailsActivity for one ZuFang row through the adapter's fragment's goToActivity.
 * Each listener holds a single data item, so a tap opens only that item.
 */
package com.fensara.fangdinghui.fragment

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import com.fensara.fangdinghui.bean.ZuFangListBean

internal class ZuFangItemClickListener(
    private val adapter: ZhaoFangFragment.ZuFangListAdapter,
    private val data: ZuFangListBean.DataBean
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
                ZuHouseDetailsActivity::class.java
            ).putExtra("house_id", data.id.toString())
        )

    }
}
