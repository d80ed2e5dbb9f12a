/*
 * Shows the user's published rental listings in three tabs. Each tab is a MyFaBuChuZuFragment
 * bound to a filter string. fragments and titles are filled in matching order and given to
 * TabViewPagerAdapter, and the tab layout is then linked to the pager.
 */
package com.fensara.fangdinghui.activity.user

import android.support.v4.app.Fragment

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.fragment.wode.MyFaBuChuZuFragment
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay

import kotlinx.android.synthetic.main.activity_my_fabu_chuzu.*

class MyFaBuChuZuActivity : BaseActivity() {

    private var fragments = ArrayList<Fragment>()
    private var titles = ArrayList<String>()
    override fun getLayoutResId(): Int = R.layout.activity_my_fabu_chuzu

    override fun initView() {
        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "我发布的租房"
        titles.add("全部")
        titles.add("个人房源")
        titles.add("中介房源")

        // Tab order must match titles: the empty filter goes with the first title, and "1" and "2"
        // with the next two.
        fragments.add(MyFaBuChuZuFragment().bind(""))
        fragments.add(MyFaBuChuZuFragment().bind("1"))
        fragments.add(MyFaBuChuZuFragment().bind("2"))
        // setupWithViewPager reads tab labels from the adapter, so it must run after the adapter
        // is set.
        viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        tabLayout.setupWithViewPager(viewPager)
    }

}
