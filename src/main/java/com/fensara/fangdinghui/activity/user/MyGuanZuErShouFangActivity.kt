/*
 * Builds a three-tab pager of MyGuanZuErShouFragment instances, each bound to a different value.
 * initView sets the title text, fills the titles and fragments lists in matching order, gives them
 * to TabViewPagerAdapter and links the TabLayout to the pager.
 */
package com.fensara.fangdinghui.activity.user

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import android.widget.TextView

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.fragment.wode.MyGuanZuErShouFragment
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay

class MyGuanZuErShouFangActivity: BaseActivity(){

    private var fragments = arrayListOf<Fragment>()
    private var titles = arrayListOf<String>()


    override fun getLayoutResId(): Int = R.layout.activity_my_guanzu_ershoufang

    override fun initView() {
        clickDelay(findViewById<LinearLayout>(R.id.iv_back_title)){finish()}
        findViewById<TextView>(R.id.tv_title_title).text = "我关注的二手房"
        titles.add("全部")
        titles.add("个人房源")
        titles.add("中介房源")
        // Index order must follow the titles: "" pairs with 全部, "1" with 个人房源 and "2" with 中介房源.
        fragments.add(MyGuanZuErShouFragment().bind(""))
        fragments.add(MyGuanZuErShouFragment().bind("1"))
        fragments.add(MyGuanZuErShouFragment().bind("2"))
        findViewById<ViewPager>(R.id.viewPager).adapter =
                TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        // This is placed after the adapter assignment, because the TabLayout builds its tabs from
        // whatever adapter the pager has at the time it is linked.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }
}
