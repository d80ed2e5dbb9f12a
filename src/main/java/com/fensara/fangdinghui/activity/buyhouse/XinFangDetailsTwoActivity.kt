/*
 * Shows a new-home listing's detail fields as four label/value sections, built from a details
 * object passed in the launching intent under the key "bean". initView reads that object and fills
 * one ArrayList of BaseFangInfoM per section (basic, sales, estate, licence) in the order the rows
 * should appear. It then gives each list to its own NoScrollRecyclerView through a MyAdapter
 * instance. The lists must be filled before the adapters are created, because each adapter takes
 * its list as its data and this class issues no change notifications afterwards.
 */
package com.fensara.fangdinghui.activity.buyhouse

import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.BaseFangInfoM
import com.fensara.fangdinghui.bean.XinFangDetailsM
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay

class XinFangDetailsTwoActivity : BaseActivity() {


    /**
     * Rows for the basic-info section; like the three lists below, its insertion order is its
     * on-screen order.
     */
    var mBaseInfoList: ArrayList<BaseFangInfoM> = ArrayList()
    var mSellInfoList: ArrayList<BaseFangInfoM> = ArrayList()
    var mXiaoQuInfoList: ArrayList<BaseFangInfoM> = ArrayList()
    var mXuKeZhengInfoList: ArrayList<BaseFangInfoM> = ArrayList()

    override fun getLayoutResId(): Int {
        return R.layout.activity_xin_fang_details_two
    }

    override fun initView() {

        findViewById<LinearLayout>(R.id.iv_back_title).clickDelay { finish() }

        findViewById<TextView>(R.id.tv_title_title).text = "楼盘基础信息"

        // The cast requires the caller to have put a XinFangDetailsM.DataBean under "bean": a
        // missing extra fails the non-null cast, and any other type throws ClassCastException.
        val mObj: XinFangDetailsM.DataBean = intent.getSerializableExtra("bean") as XinFangDetailsM.DataBean

        // Each section block uses !!, so a null basic, sellBasic, estateBasic, licenceBasic or
        // featurePointNames throws NullPointerException and no partial page is shown.
        mObj.basic!!.also { basic ->

            var tsStr = ""
            // Puts a space before every feature name, e.g. [A, B] becomes " A B"; an empty list
            // leaves an empty string.
            mObj.featurePointNames!!.forEach {
                tsStr = "$tsStr $it"
            }

            // toString() on a nullable value returns the text "null" instead of failing, so a
            // missing field shows that word as its value.
            mBaseInfoList.add(BaseFangInfoM("楼盘别名:", mObj.titleDetail.toString()))
            mBaseInfoList.add(BaseFangInfoM("楼盘特色:", tsStr))
            // Templates append the unit directly to the number, e.g. a referUnitPrice of 12000
            // becomes "12000元/平"; a null value would be shown as "null" followed by the unit.
            mBaseInfoList.add(BaseFangInfoM("参考均价:", "${basic.referUnitPrice}元/平"))
            mBaseInfoList.add(BaseFangInfoM("参考总价:", "${basic.referTotalPrice}万元"))
            mBaseInfoList.add(BaseFangInfoM("物业类型:", basic.purposeName.toString()))
            mBaseInfoList.add(BaseFangInfoM("建筑类型::", basic.buildingTypeName.toString()))
            mBaseInfoList.add(BaseFangInfoM("产权年限", "${basic.registration}年"))
            mBaseInfoList.add(BaseFangInfoM("开发商:", basic.developers.toString()))

            // Joins city, region and town with single spaces, e.g. "A B C".
            val ssqy = "${basic.city} ${basic.region} ${basic.town}"

            mBaseInfoList.add(BaseFangInfoM("所在区域:", ssqy))
            mBaseInfoList.add(BaseFangInfoM("楼盘地址:", basic.address.toString()))
        }

        mObj.sellBasic!!.also { sellBasic ->

            mSellInfoList.add(BaseFangInfoM("销售状态:", sellBasic.dealStatusName.toString()))
            mSellInfoList.add(BaseFangInfoM("售楼地址:", sellBasic.sellAddress.toString()))
            // Counts get a fixed prefix and suffix around the raw number, e.g. a buildingCellNum
            // of 5 gives "共5栋".
            mSellInfoList.add(BaseFangInfoM("售卖楼栋:", "共${sellBasic.buildingCellNum}栋"))
            mSellInfoList.add(BaseFangInfoM("售卖户型:", "${sellBasic.formNum}种户型"))
            mSellInfoList.add(BaseFangInfoM("最新开盘:", sellBasic.uptoDate.toString()))
        }

        mObj.estateBasic!!.also { estateBasic ->

            mXiaoQuInfoList.add(BaseFangInfoM("占地面积:", "${estateBasic.totalArea}㎡"))
            mXiaoQuInfoList.add(BaseFangInfoM("建筑面积:", "${estateBasic.structureArea}㎡"))
            mXiaoQuInfoList.add(BaseFangInfoM("容积率:", "${estateBasic.plotRatio}"))
            mXiaoQuInfoList.add(BaseFangInfoM("绿化率:", "${estateBasic.greeningRatio}%"))
            mXiaoQuInfoList.add(BaseFangInfoM("车位配比:", "${estateBasic.parkingRatio}"))
            mXiaoQuInfoList.add(BaseFangInfoM("规划楼栋:", "${estateBasic.planBuilding}栋"))
            mXiaoQuInfoList.add(BaseFangInfoM("规划户数:", "${estateBasic.planHouse}户"))
            mXiaoQuInfoList.add(BaseFangInfoM("物业公司:", "${estateBasic.propertyCompany}"))
            mXiaoQuInfoList.add(BaseFangInfoM("物业费用:", "${estateBasic.propertyPrice}元/㎡"))
            mXiaoQuInfoList.add(BaseFangInfoM("供暖方式:", "${estateBasic.supplyHeatingName}"))
            mXiaoQuInfoList.add(BaseFangInfoM("供水:", "${estateBasic.supplyWaterName}"))
            mXiaoQuInfoList.add(BaseFangInfoM("供电:", "${estateBasic.supplyElectricityName}"))
        }

        mObj.licenceBasic!!.also { licenceBasic ->

            mXuKeZhengInfoList.add(BaseFangInfoM("预售证:", licenceBasic.licence.toString()))
            mXuKeZhengInfoList.add(BaseFangInfoM("发证时间:", licenceBasic.licenceDate.toString()))
            mXuKeZhengInfoList.add(BaseFangInfoM("绑定楼栋:", licenceBasic.binding.toString()))
        }



        // All four sections use the same setup: a vertical LinearLayoutManager and a new MyAdapter
        // over that section's list.
        findViewById<NoScrollRecyclerView>(R.id.recyclerViewBaseInfo).apply {
            layoutManager =
                LinearLayoutManager(this@XinFangDetailsTwoActivity)
            adapter = MyAdapter(mBaseInfoList)
        }

        findViewById<NoScrollRecyclerView>(R.id.recyclerViewSellInfo).apply {
            layoutManager =
                LinearLayoutManager(this@XinFangDetailsTwoActivity)
            adapter = MyAdapter(mSellInfoList)
        }

        findViewById<NoScrollRecyclerView>(R.id.recyclerViewXiaoQuInfo).apply {
            layoutManager =
                LinearLayoutManager(this@XinFangDetailsTwoActivity)
            adapter = MyAdapter(mXiaoQuInfoList)
        }

        findViewById<NoScrollRecyclerView>(R.id.recyclerViewXuKeZheng).apply {
            layoutManager =
                LinearLayoutManager(this@XinFangDetailsTwoActivity)
            adapter = MyAdapter(mXuKeZhengInfoList)
        }
    }

    /**
     * All four sections share this adapter class. Each row is inflated from item_xinfang_info and
     * shows one BaseFangInfoM.
     */
    inner class MyAdapter(data: List<BaseFangInfoM>) :
        BaseQuickAdapter<BaseFangInfoM, BaseViewHolder>(
            R.layout.item_xinfang_info,
            data
        ) {

        override fun convert(
            helper: BaseViewHolder,
            item: BaseFangInfoM
        ) {
            // Writes the label and value into a recycled row's two TextViews; setText returns the
            // helper, so the two calls can be chained.
            helper.setText(
                R.id.tvName,
                item.name
            ).setText(R.id.tvValue, item.value)
        }
    }
}
