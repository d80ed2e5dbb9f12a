/*
 * Shows a property's news entries, which arrive in the intent as a serialized data bean, under two
 * tabs: every entry, and only the entries whose content type is 1. initView fills both tab lists
 * once. Each tab click empties the adapter's list and refills it from one of them. The simulated
 * click on the all tab at the end fills the list before it is first shown.
 */
package com.fensara.fangdinghui.activity.buyhouse

import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.XinFangDetailsM
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_xin_fang_dong_tai.*

class XinFangDongTaiActivity : BaseActivity() {

    // The adapter is built on this list, and the tab handlers empty and refill it in place, so the
    // adapter is never replaced.
    var mDongTaiList: ArrayList<XinFangDetailsM.DataBean.DynamicsBean> = ArrayList()
    var mDongTaiListTwo: ArrayList<XinFangDetailsM.DataBean.DynamicsBean> = ArrayList()
    // Every entry in the bean's original order; the content-type-1 list is filtered from it and
    // keeps the same order.
    var mDongTaiListOne: ArrayList<XinFangDetailsM.DataBean.DynamicsBean> = ArrayList()

    override fun getLayoutResId(): Int {
        return R.layout.activity_xin_fang_dong_tai
    }

    override fun initView() {

        //标题栏
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "楼盘动态列表"
        //列表
        val dataBean = intent.getSerializableExtra("bean") as XinFangDetailsM.DataBean
        // Both the cast of the "bean" extra above and this !! throw if the extra is absent or its
        // dynamics list is null.
        mDongTaiListOne.addAll(dataBean.dynamics!!)
        mDongTaiListOne.forEach {
            when (it.contentType) {
                1 -> { //销控信息
                    mDongTaiListTwo.add(it)
                }
            }
        }
        recyclerViewDongTai.layoutManager = LinearLayoutManager(this@XinFangDongTaiActivity)
        recyclerViewDongTai.adapter = DongTaiAdapter(mDongTaiList)

        //数量
        tvAll.text = "全部动态（${mDongTaiListOne.size}）"
        // Both counts are set once here and do not change when the tabs are switched.
        tvBuFen.text = "销控信息（${mDongTaiListTwo.size}）"

        tvAll.clickDelay {
            mDongTaiList.clear()
            mDongTaiList.addAll(mDongTaiListOne)
            recyclerViewDongTai.adapter!!.notifyDataSetChanged()
            tvAll.isSelected = true
            tvBuFen.isSelected = false
        }
        tvBuFen.clickDelay {
            mDongTaiList.clear()
            mDongTaiList.addAll(mDongTaiListTwo)
            recyclerViewDongTai.adapter!!.notifyDataSetChanged()
            tvAll.isSelected = false
            tvBuFen.isSelected = true
        }

        // Without this click the list would stay empty and neither tab would be selected until the
        // user taps one.
        tvAll.performClick()
    }

    inner class DongTaiAdapter(data: List<XinFangDetailsM.DataBean.DynamicsBean>) :
        BaseQuickAdapter<XinFangDetailsM.DataBean.DynamicsBean, BaseViewHolder>(
            R.layout.item_xinfang_dongtai_two, data
        ) {
        override fun convert(helper: BaseViewHolder, item: XinFangDetailsM.DataBean.DynamicsBean) {
            // The two leading full-width spaces indent the first line of each entry's text.
            helper.setText(R.id.tvContent, "　　" + item.content)
                .setText(R.id.tvTime, item.publicDate)
        }
    }

}
