/*
 * Shows three map search pages (ErShouOnMapFragment, XinFangOnMapFragment, ZuFangOnMapFragment) in
 * a ViewPager with tabs linked to it, labelled from the titles list; the back icon closes the
 * activity.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.support.v4.app.Fragment

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.fragment.zhaofang.ErShouOnMapFragment
import com.fensara.fangdinghui.fragment.zhaofang.XinFangOnMapFragment
import com.fensara.fangdinghui.fragment.zhaofang.ZuFangOnMapFragment
import com.fensara.fangdinghui.view.TabViewPagerAdapter
import com.fensara.fangdinghui.view.clickDelay

import kotlinx.android.synthetic.main.activity_zhao_fang_on_map.*

//地图找房
class ZhaoFangOnMapActivity : BaseActivity() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getLayoutResId() = R.layout.activity_zhao_fang_on_map

    override fun initView() {
        //点击事件
        iv_back_title.clickDelay { finish() }
        tv_title_title.text = "地图找房"
        titles.add("二手房")
        titles.add("新房")
        titles.add("租房")

        // The "resource" extra defaults to 1 when the Intent lacks it, and only the first and
        // third pages receive it.
        fragments.add(ErShouOnMapFragment().bind(intent.getIntExtra("resource", 1)))
        fragments.add(XinFangOnMapFragment())
        fragments.add(ZuFangOnMapFragment().bind(intent.getIntExtra("resource", 1)))
        // Pages and titles pair by index, so their add order decides which title labels which
        // page.
        viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)

        tabLayout.setupWithViewPager(viewPager)
    }

}
