/*
 * Shows three tabs over one ViewPager, each holding a MyFaBuErShouFragment bound to a different
 * value. initView fills titles and fragments in step, hands both to TabViewPagerAdapter, and then
 * links the TabLayout to the pager.
 */
package com.fensara.fangdinghui.activity.user

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import android.widget.TextView

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.fragment.wode.MyFaBuErShouFragment
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay

class MyFaBuErShouFangActivity: BaseActivity(){

    private var fragments = arrayListOf<Fragment>()
    private var titles = arrayListOf<String>()


    override fun getLayoutResId(): Int = R.layout.activity_my_fabu_ershoufang

    override fun initView() {
        clickDelay(findViewById<LinearLayout>(R.id.iv_back_title)){finish()}
        findViewById<TextView>(R.id.tv_title_title).text = "我发布的二手房"
        titles.add("全部")
        titles.add("个人房源")
        titles.add("中介房源")
        // Added in the same order as the titles, so each index pairs a title with its fragment: ""
        // with 全部, "1" with 个人房源, "2" with 中介房源.
        fragments.add(MyFaBuErShouFragment().bind(""))
        fragments.add(MyFaBuErShouFragment().bind("1"))
        fragments.add(MyFaBuErShouFragment().bind("2"))
        findViewById<ViewPager>(R.id.viewPager).adapter =
            TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        // This must come after the adapter is set, because setupWithViewPager builds its tabs from
        // the adapter the pager holds at that moment.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }
}
