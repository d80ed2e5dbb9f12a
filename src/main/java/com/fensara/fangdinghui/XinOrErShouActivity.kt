/*
 * Hosts a two-tab purchase screen, 二手房 then 新房. Both tab fragments are bound from the same intent
 * extras. titles and fragments are filled in matching order, so index 0 is ErShouFragment and
 * index 1 is XinFangFragment.
 */
package com.fensara.fangdinghui

import android.support.v4.app.Fragment
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_xin_or_er_shou.*
import java.util.ArrayList

class XinOrErShouActivity : BaseActivity() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getLayoutResId(): Int = R.layout.activity_xin_or_er_shou

    override fun initView() {
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我要买房"

        titles.add("二手房")
        titles.add("新房")

        // resource defaults to 1 when the extra is absent; keyword is null when the extra is
        // missing.
        val erShouFragment = ErShouFragment().bind(intent.getIntExtra("resource", 1), intent.getStringExtra("keyword"))
        fragments.add(erShouFragment)

        val xinFangFragment = XinFangFragment().bind(intent.getStringExtra("keyword"))
        fragments.add(xinFangFragment)

        viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        tabLayout.setupWithViewPager(viewPager)

        // Set after the adapter is attached so the page exists. "current" picks the starting tab:
        // 0 for second-hand, 1 for new, with 0 as the default.
        viewPager.currentItem = intent.getIntExtra("current", 0)
    }
}
