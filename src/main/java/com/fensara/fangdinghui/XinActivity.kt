/*
 * Screen showing new-house listings in a single XinFangFragment, with its tab strip hidden because
 * there is only one page.
 */
package com.fensara.fangdinghui

import android.support.v4.app.Fragment
import android.view.View
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_xin_or_er_shou.*

/**
 * Single-tab screen hosting one XinFangFragment: the new-house twin of ErShouActivity, opened with
 * the same extras.
 */
class XinActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_xin_or_er_shou

    override fun initView() {
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "新房"
        tabLayout.visibility = View.GONE
        // The "keyword" extra goes into the fragment through bind, so the list starts filtered by
        // it.
        val fragments = arrayListOf<Fragment>(XinFangFragment().bind(intent.getStringExtra("keyword")))
        viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, fragments, arrayListOf("新房"))
    }
}
