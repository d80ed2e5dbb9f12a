/*
 * Feeds a ViewPager from a list of fragments and a parallel list of titles that share the same
 * positions. setPageTitle swaps the titles and calls notifyDataSetChanged, after which
 * getItemPosition keeps fragments still in the list and drops the rest.
 */
package com.fensara.fangdinghui.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

class TabViewPagerAdapter(fm: FragmentManager, fragmentList: List<Fragment>, titleList: List<String>) : FragmentStatePagerAdapter(fm) {

    private var fragmentList: List<Fragment> = ArrayList()
    private var titleList: List<String> = ArrayList()

    init {
        this.fragmentList = fragmentList
        this.titleList = titleList
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titleList must be at least as long as fragmentList, or this throws for the positions
        // past its end.
        return titleList[position]
    }

    fun setPageTitle(titles: List<String>) {
        titleList = titles
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop any fragment that is no longer in the list.
        return if (fragmentList.indexOf(`object`) >= 0) {
            // The superclass default is POSITION_UNCHANGED, so a fragment still in the list keeps
            // its page.
            super.getItemPosition(`object`)
        } else {
            POSITION_NONE
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are not torn down when they leave the visible range
    }
}
