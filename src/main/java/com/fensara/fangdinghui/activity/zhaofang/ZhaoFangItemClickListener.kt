/*
 * Opens the second-hand house detail screen for one list row. The row's id is passed as a string
 * extra named house_id.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.bean.ErShouFangListM

class ZhaoFangItemClickListener(private val adapter: ZhaoFangActivity.ErShouListAdapter, private val item: ErShouFangListM.DataBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.goToActivity(
                Intent(adapter.activity.context, ErShouFangDetailsActivity::class.java)
                        .putExtra("house_id", item.id.toString()),
                false)
    }
}
