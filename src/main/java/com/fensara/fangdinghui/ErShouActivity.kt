/*
 * Shows a single ErShouFragment in a ViewPager under a fixed title, and hides the tab strip
 * because there is only one page.
 */
package com.fensara.fangdinghui

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay

class ErShouActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_xin_or_er_shou
    }

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun initView() {
        findViewById<LinearLayout>(R.id.iv_back_title).clickDelay {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_title).text = "二手房"
        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        titles.add("二手房")
        // The fragment is bound with the intent's resource value, 1 when absent, and its keyword,
        // which is null when that extra is missing.
        fragments.add(ErShouFragment().bind(intent.getIntExtra("resource",1),intent.getStringExtra("keyword")))
        findViewById<ViewPager>(R.id.viewPager).adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        // The tabs are linked after the adapter is set so they can be built from its titles, even
        // though the strip stays hidden.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).currentItem = intent.getIntExtra("current",0)
    }
}
