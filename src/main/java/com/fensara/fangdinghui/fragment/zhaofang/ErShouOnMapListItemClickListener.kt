/*
 * Opens the second-hand house detail screen for one list row, passing the row's id under the
 * house_id key and starting the screen through the fragment's goToActivity.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.bean.ErShouFangListM

class ErShouOnMapListItemClickListener(
        private val adapter: ErShouOnMapFragment.ErShouListAdapter,
        private val item: ErShouFangListM.DataBean) : View.OnClickListener {//二手房列表条目点击，进入详情

    override fun onClick(v: View?) {
        val intent = Intent(adapter.fragment.context, ErShouFangDetailsActivity::class.java)
                .putExtra("house_id", item.id.toString())
        adapter.fragment.goToActivity(intent)
    }

}
