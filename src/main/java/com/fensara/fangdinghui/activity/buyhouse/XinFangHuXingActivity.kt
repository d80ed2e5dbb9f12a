/*
 * Shows a property's floor plans, which arrive in the intent as a serialized data bean, as
 * room-count tabs above a list of the selected tab's plans. initView puts every plan in the "all"
 * bucket and also in the bucket whose room count matches. It keeps only non-empty buckets, selects
 * the first one and copies its plans into the lower list. Both adapters work on the activity's two
 * lists. A tab click rewrites every tab's check flag, refills the plan list in place and redraws
 * both lists.
 */
package com.fensara.fangdinghui.activity.buyhouse

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.XinFangDetailsM
import com.fensara.fangdinghui.bean.XinFangHuXingM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_xin_fang_hu_xing.*

class XinFangHuXingActivity : BaseActivity() {

    // Non-empty tabs in fixed order; once any plan exists, exactly one tab has isCheck set.
    var mHuXingList:ArrayList<XinFangHuXingM> = ArrayList()
    // The plans of the selected tab; it is refilled in place so the lower adapter keeps the same
    // list.
    var mHuXing2List:ArrayList<XinFangDetailsM.DataBean.FormsBean> = ArrayList()

    override fun getLayoutResId(): Int {
        return R.layout.activity_xin_fang_hu_xing
    }

    override fun initView() {

        //标题栏
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "户型列表"
        //列表
        val dataBean = intent.getSerializableExtra("bean") as XinFangDetailsM.DataBean

        val huxinglist = ArrayList<XinFangHuXingM>()
        // Room count 0 marks the catch-all tab. Real room counts are matched only against 1 to 5,
        // so a plan with six rooms, for example, appears only under 全部.
        huxinglist.add(XinFangHuXingM("全部",0,ArrayList(),false))
        huxinglist.add(XinFangHuXingM("一室",1,ArrayList(),false))
        huxinglist.add(XinFangHuXingM("二室",2,ArrayList(),false))
        huxinglist.add(XinFangHuXingM("三室",3,ArrayList(),false))
        huxinglist.add(XinFangHuXingM("四室",4,ArrayList(),false))
        huxinglist.add(XinFangHuXingM("五室",5,ArrayList(),false))

        // Each plan is tested against all six buckets. Plans with 2, 2 and 3 rooms give 全部 three,
        // 二室 two and 三室 one, and every other bucket none. The !! throws if the bean has no forms
        // list.
        dataBean.forms!!.forEach { form ->
            huxinglist.forEach {
                if(it.formTypeRoom == 0){
                    it.forms.add(form)
                }else if(form.formTypeRoom == it.formTypeRoom){
                    it.forms.add(form)
                }
            }
        }

        // Empty buckets are dropped. 全部 is therefore first whenever any plan exists, and with no
        // plans both lists stay empty and nothing is selected.
        huxinglist.forEach {
            if(it.forms.size > 0){
                mHuXingList.add(it)
            }
        }

        if(mHuXingList.size > 0){
            mHuXingList[0].isCheck = true
            mHuXing2List.addAll(mHuXingList[0].forms!!)
        }

        //横着排列
        val manager = LinearLayoutManager(this@XinFangHuXingActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL

        recyclerViewHuXingOne.layoutManager = manager
        recyclerViewHuXingOne.adapter = HuXingAdapter(mHuXingList)

        recyclerViewHuXingTwo.layoutManager = LinearLayoutManager(this@XinFangHuXingActivity)
        recyclerViewHuXingTwo.adapter = HuXing2Adapter(mHuXing2List)
    }

    inner class HuXingAdapter(data: List<XinFangHuXingM>) :
        BaseQuickAdapter<XinFangHuXingM, BaseViewHolder>(
            R.layout.item_xinfang_huxing_one, data
        ) {
        override fun convert(helper: BaseViewHolder, item: XinFangHuXingM) {

            // The selection is stored in the model rather than in the view, so recycled tab views
            // get the right highlight on every bind.
            helper.getView<TextView>(R.id.tvName).isSelected = item.isCheck
            helper.setText(R.id.tvName,item.name + "(" + item.forms.size + ")")
                .setOnClickListener(R.id.tvName) {
                    // layoutPosition is read when the click happens, so it matches the tab's
                    // current index in mHuXingList.
                    for (i in 0 until mHuXingList.size){
                        if(helper.layoutPosition == i){
                            mHuXingList[i].isCheck = true
                        }else{
                            mHuXingList[i].isCheck = false
                        }
                    }
                    mHuXing2List.clear()
                    mHuXing2List.addAll(item.forms)
                    recyclerViewHuXingTwo.adapter!!.notifyDataSetChanged()
                    // Redraws the tabs so that the previously selected one loses its highlight.
                    notifyDataSetChanged()
                }
        }
    }

    inner class HuXing2Adapter(data: List<XinFangDetailsM.DataBean.FormsBean>) :
        BaseQuickAdapter<XinFangDetailsM.DataBean.FormsBean, BaseViewHolder>(
            R.layout.item_xinfang_huxing_three, data
        ) {
        override fun convert(helper: BaseViewHolder, item: XinFangDetailsM.DataBean.FormsBean) {
            CommonTools.showGlideImage(this@XinFangHuXingActivity,item.formImg!!,helper.getView(R.id.ivPic))
            // For example, 2 rooms and 1 office give "2室1厅". Area, orientation name and total
            // price are shown as stored, with the price in 万 per unit.
            helper.setText(R.id.tvName,item.formTypeRoom.toString()+"室"+item.formTypeOffice.toString()+"厅")
                .setText(R.id.tvMianjiAndChaoXiang,"建面"+item.area+"㎡ 朝向"+item.orientationName)
                .setText(R.id.tvPrice,"约"+item.totalPrice+"万/套")
        }
    }
}
