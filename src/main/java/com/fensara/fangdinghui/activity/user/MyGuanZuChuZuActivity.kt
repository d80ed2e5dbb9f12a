/*
 * Lays out a tabbed screen of three MyGuanZuChuZuFragment pages, each bound to its own value,
 * under a title bar whose back control finishes the activity. The titles and fragments lists are
 * filled side by side before both go to TabViewPagerAdapter.
 */
package com.fensara.fangdinghui.activity.user

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import android.widget.TextView

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.fragment.wode.MyGuanZuChuZuFragment
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay

class MyGuanZuChuZuActivity: BaseActivity(){

    private var fragments = arrayListOf<Fragment>()
    private var titles = arrayListOf<String>()


    override fun getLayoutResId(): Int = R.layout.activity_my_guanzu_chuzu

    override fun initView() {
        clickDelay(findViewById<LinearLayout>(R.id.iv_back_title)){finish()}
        findViewById<TextView>(R.id.tv_title_title).text = "我关注的租房"
        titles.add("全部")
        titles.add("个人房源")
        titles.add("中介房源")
        // The order matches the titles list index by index: "" goes with 全部, "1" with 个人房源 and "2"
        // with 中介房源.
        fragments.add(MyGuanZuChuZuFragment().bind(""))
        fragments.add(MyGuanZuChuZuFragment().bind("1"))
        fragments.add(MyGuanZuChuZuFragment().bind("2"))
        findViewById<ViewPager>(R.id.viewPager).adapter =
            TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        // This runs only once the pager has its adapter, since the TabLayout takes its tabs from
        // that adapter when it is linked.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }
}
