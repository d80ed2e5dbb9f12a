/*
 * Opens the detail screen when a list row is tapped, passing the item's id as a string extra named
 * house_id and starting the screen through the fragment.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.bean.ErShouFangListM

internal class ErShouFangItemClickListener(private val adapter:ErShouFragment.ErShouListAdapter, private val item:ErShouFangListM.DataBean) :View.OnClickListener{
    override fun onClick(v: View?) {
        adapter.fragment.goToActivity(Intent(adapter.fragment.context, ErShouFangDetailsActivity::class.java).putExtra("house_id",item.id.toString()))
    }
}
