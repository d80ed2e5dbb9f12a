/*
 * Shows a new-home project's building list. initView takes the XinFangDetailsM.DataBean passed in
 * the "bean" extra, loads the building cell image with rounded corners and fills a vertical
 * RecyclerView through LouDongAdapter. The list field is the adapter's backing data, and the
 * nested adapter turns each InfosBean into one item row.
 */
package com.fensara.fangdinghui.activity.buyhouse

import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.XinFangDetailsM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_xin_fang_lou_dong.*

class XinFangLouDongActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_xin_fang_lou_dong
    }

    // Cleared before addAll, so running initView again does not duplicate rows.
    var mLouDongList: ArrayList<XinFangDetailsM.DataBean.BuildingCellBasicBean.InfosBean> = ArrayList()
    override fun initView() {
        // 返回
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "楼栋信息"


        // The caller must put a "bean" extra, because this non-null cast throws when the extra is
        // missing.
        val bean = intent.getSerializableExtra("bean") as XinFangDetailsM.DataBean

        // Without building data the image and the list stay empty. Inside this branch, contentImg
        // and infos must both be non-null, or the !! operator throws.
        if (bean.buildingCellBasic != null) {

            CommonTools.showGlideRoundedImage(this, bean.buildingCellBasic!!.contentImg!!, ivLouDong)
            mLouDongList.clear()
            mLouDongList.addAll(bean.buildingCellBasic!!.infos!!)
            recyclerViewLouDong.layoutManager = LinearLayoutManager(this)
            recyclerViewLouDong.adapter = LouDongAdapter(mLouDongList)


        }

    }

    inner class LouDongAdapter(data: List<XinFangDetailsM.DataBean.BuildingCellBasicBean.InfosBean>) : BaseQuickAdapter<XinFangDetailsM.DataBean.BuildingCellBasicBean.InfosBean, BaseViewHolder>(R.layout.item_xinfang_loudong_two, data) {
        override fun convert(helper: BaseViewHolder, item: XinFangDetailsM.DataBean.BuildingCellBasicBean.InfosBean) {
            // Each value goes through a string template, so a null field shows as the text "null".
            // For example, a cellNum of 3 gives "3号楼".
            helper.setText(R.id.tvName, "${item.cellNum}号楼")
                    .setText(R.id.tvKaiPan, "${item.openingDate}")
                    .setText(R.id.tvDanYuan, "${item.completionDate}")
                    .setText(R.id.tvJieGou, "${item.buildingTypeName}")
                    .setText(R.id.tvDanYuan, "${item.cell}个单元")
                    .setText(R.id.tvCengShu, "${item.floors}层")
                    .setText(R.id.tvHuShu, "${item.households}户")
        }

    }
}
