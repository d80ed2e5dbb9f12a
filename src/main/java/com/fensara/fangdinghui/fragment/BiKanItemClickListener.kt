/*
 * Opens ErShouFangDetailsActivity for one BiKan row through the adapter's fragment's goToActivity.
 * Each listener holds a single data item, so a tap opens only that item.
 */
package com.fensara.fangdinghui.fragment

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.bean.ErShouFangListM

internal class BiKanItemClickListener(
    private val adapter: ZhaoFangFragment.BiKanListAdapter,
    private val data: ErShouFangListM.DataBean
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
                ErShouFangDetailsActivity::class.java
            ).putExtra("house_id", data.id.toString())
        )
    }
}
