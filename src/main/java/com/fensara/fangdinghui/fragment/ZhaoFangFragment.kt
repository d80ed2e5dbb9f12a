/*
 * Builds a house-finding home screen with a city label, an eight-entry shortcut grid, a two-column
 * must-see grid and three recommended lists; the user picks one of those lists with tvErShou,
 * tvXinFang or tvZuFang. Two fields drive every request. type (1, 2 or 3) chooses which
 * recommended list is fetched. resource (1 or 2) is sent with each list request, copied into every
 * shortcut bean and forwarded in the Intents that leave the screen. Each request runs on the IO
 * scheduler, is delivered on the main thread to an observer built with this fragment, and is held
 * in mCompositeSubscription.
 */
package com.fensara.fangdinghui.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.ErShouActivity
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.WebViewActivity
import com.fensara.fangdinghui.XinActivity
import com.fensara.fangdinghui.activity.SearchActivity
import com.fensara.fangdinghui.activity.SelectCityActivity
import com.fensara.fangdinghui.activity.zhaofang.ZhaoFangActivity
import com.fensara.fangdinghui.activity.zhaofang.ZhaoFangOnMapActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseListActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.bean.ShouYeBannerM
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.bean.ZhaoFangTabBean
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.event.CityChangedEvent
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_zhao_fang.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The adapters are inner classes, so they bind against this fragment's context and are built from
 * the fragment's own list objects.
 */
class ZhaoFangFragment : BaseFragment() {

    var homeBannerList: ArrayList<ShouYeBannerM.DataBean> = ArrayList()
    var images: ArrayList<String> = ArrayList()
    /**
     * Read at the moment of each request or click, so every fetch and every Intent carries the
     * current selection.
     */
    private var resource = 1  //1个人   2中介

    override fun initView(): Int {
        return R.layout.fragment_zhao_fang
    }

    override fun initData() {

        // Shows whatever Constans.cityName holds at setup; onEvent re-reads it after a city
        // change.
        tvCityName.text = Constans.cityName

        // With load-more off, only onRefresh fires, and every list request asks for the same fixed
        // first batch.
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout?) {

            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // The 500 ms delay closes the refresh header on a timer, without waiting for the
                // requests started below to answer.
                smartRefreshLayout.finishRefresh(500)

                // A refresh reloads the must-see grid plus the list matching type; hot estates and
                // banners are not fetched again.
                getBiKanList()

                when (type) {
                    1 ->
                        getErShouList()
                    2 ->
                        getXinFangList()
                    3 ->
                        getZuFangList()
                }
            }

        })

        // initTab must run before llGeRen.performClick below, because that click handler walks
        // mTabList and dereferences recyclerViewTable.adapter with !!, which would throw while it
        // is still unset.
        initTab()
        initRecyclerView()

        tvErShou.clickDelay {
            // Each of the three tab handlers sets type, marks exactly one of the three labels
            // selected and fetches only that list.
            type = 1

            tvErShou.isSelected = true
            tvXinFang.isSelected = false
            tvZuFang.isSelected = false

            getErShouList()
        }

        tvXinFang.clickDelay {
            type = 2

            tvXinFang.isSelected = true
            tvErShou.isSelected = false
            tvZuFang.isSelected = false

            getXinFangList()
        }

        tvZuFang.clickDelay {
            type = 3

            tvZuFang.isSelected = true
            tvXinFang.isSelected = false
            tvErShou.isSelected = false

            getZuFangList()
        }

        llGeRen.clickDelay {
            // Switching resource rewrites the value in every shortcut bean so TableAdapter redraws
            // the badges, then reloads the list for the current type. The must-see grid keeps its
            // earlier resource until the next refresh or city change.
            resource = 1

            llGeRen.setBackgroundResource(R.mipmap.icon_shouye_geren_check)
            llZhongJie.setBackgroundResource(R.mipmap.icon_shouye_zhongjie)

            for (info in mTabList) {
                info.resource = 1
            }
            recyclerViewTable.adapter!!.notifyDataSetChanged()

            when (type) {
                1 ->
                    getErShouList()
                2 ->
                    getXinFangList()
                3 ->
                    getZuFangList()
            }
        }

        llZhongJie.clickDelay {
            resource = 2

            llGeRen.setBackgroundResource(R.mipmap.icon_shouye_geren)
            llZhongJie.setBackgroundResource(R.mipmap.icon_shouye_zhongjie_check)

            for (info in mTabList) {
                info.resource = 2
            }
            recyclerViewTable.adapter!!.notifyDataSetChanged()

            when (type) {
                1 ->
                    getErShouList()
                2 ->
                    getXinFangList()
                3 ->
                    getZuFangList()
            }
        }

        // Triggers the llGeRen handler so the screen starts with resource 1, its background and
        // matching badges. Since type is still 1, that handler also requests the second-hand list.
        llGeRen.performClick()

        // Matches the initial type of 1 so the selected label agrees with the list being loaded.
        tvErShou.isSelected = true
        getErShouList()  //推荐二手房列表
        getBiKanList() //必看好房（二手房前4条）
        selectHotEstate() //热门小区
        getHomeBannerList()

        llWeiZhi.clickDelay {
            // Request code 0 is the only code onActivityResult handles.
            startActivityForResult(Intent(context, SelectCityActivity::class.java), 0)
        }

        llSearch.clickDelay {
            // context!! throws if the fragment is detached when the click arrives.
            SearchActivity.openMain(context!!, resource)
        }

        tvLookMore.clickDelay {
            // Type 2 opens the same screen as the sixth shortcut (position 5).
            goToActivity(Intent(context, ZhaoFangActivity::class.java).putExtra("resource", resource).putExtra("type", 2))
        }
    }

    /**
     * Delivered on the main thread so it can update views. It takes the city from
     * Constans.cityName, not from the event. Each branch reloads the current list plus the
     * must-see grid; a type outside 1 to 3 reloads nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityChangedEvent) {
        tvCityName.text = Constans.cityName

        when (type) {
            1 -> {
                getErShouList()
                getBiKanList() //必看好房（二手房前4条）
            }
            2 -> {
                getXinFangList()
                getBiKanList() //必看好房（二手房前4条）
            }
            3 -> {
                getZuFangList()
                getBiKanList() //必看好房（二手房前4条）
            }
        }
    }

    //返回地址
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker can return no Intent; returning here skips the result entirely.
        if (data == null)
            return
        // -1 is Activity.RESULT_OK.
        if (resultCode == -1) {
            when (requestCode) {
                0 -> {
                    // The label is set from the picker's extra. If this fragment receives the
                    // event posted next, onEvent overwrites the label with Constans.cityName, so
                    // the two values need to agree.
                    tvCityName.text = data.getStringExtra("cityName")
                    EventBus.getDefault().post(CityChangedEvent())
                }
            }
        }
    }

    //初始化列表
    private fun initRecyclerView() {
        // The must-see grid uses two columns, so the four houses from getBiKanList fill two
        // rows.
        recyclerViewBiKan.layoutManager = GridLayoutManager(context, 2)
        // BaseQuickAdapter keeps the list object passed in. Reassigning mBiKanList, or any of the
        // three lists below, would leave its adapter showing the old object.
        recyclerViewBiKan.adapter = BiKanListAdapter(mBiKanList)

        recyclerViewTuiJian.layoutManager = LinearLayoutManager(context)
        recyclerViewTuiJian.adapter = ErShouListAdapter(mErShouList)

        recyclerViewTuiJianXin.layoutManager = LinearLayoutManager(context)
        recyclerViewTuiJianXin.adapter = XinFangListAdapter(mXinFangList)

        recyclerViewTuiJianZu.layoutManager = LinearLayoutManager(context)
        recyclerViewTuiJianZu.adapter = ZuFangListAdapter(mZuFangList)
    }

    //初始化列表
    private var mTabList = ArrayList<ZhaoFangTabBean>()
    /**
     * Appends without clearing, so it must run only once per view, or the grid would show
     * duplicate entries.
     */
    private fun initTab() {
        mTabList.add(ZhaoFangTabBean(1, "二手房", R.mipmap.icon_zhaofang1, resource, true))
        mTabList.add(ZhaoFangTabBean(2, "新房", R.mipmap.icon_zhaofang2, resource, true))
        mTabList.add(ZhaoFangTabBean(3, "租房", R.mipmap.icon_zhaofang3, resource, true))
        mTabList.add(ZhaoFangTabBean(4, "地图找房", R.mipmap.icon_zhaofang4, resource, true))
        mTabList.add(ZhaoFangTabBean(5, "新上房源", R.mipmap.icon_zhaofang5, resource, true))
        mTabList.add(ZhaoFangTabBean(6, "必看好房", R.mipmap.icon_zu_6, resource, true))
        mTabList.add(ZhaoFangTabBean(7, "地铁周边", R.mipmap.icon_zhaofang7, resource, true))
        mTabList.add(ZhaoFangTabBean(8, "房贷计算器", R.mipmap.icon_zhaofang8, resource, false))

        // Four columns lay the eight entries out as two rows.
        recyclerViewTable.layoutManager = GridLayoutManager(context, 4)

        val mAdapter = TableAdapter(mTabList)
        // Positions 4, 5 and 6 open ZhaoFangActivity with type 1, 2 and 3. resource is read at
        // click time, so the current selection travels with the Intent.
        mAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> goToActivity(Intent(context, ErShouActivity::class.java).putExtra("resource", resource).putExtra("current", 0).putExtra("keyword", ""))
                1 -> goToActivity(Intent(context, XinActivity::class.java).putExtra("resource", resource).putExtra("current", 0).putExtra("keyword", ""))
                2 -> goToActivity(Intent(context, ZuHouseListActivity::class.java).putExtra("resource", resource).putExtra("keyword", ""))
                3 -> goToActivity(Intent(context, ZhaoFangOnMapActivity::class.java).putExtra("resource", resource))
                4 -> goToActivity(Intent(context, ZhaoFangActivity::class.java).putExtra("resource", resource).putExtra("type", 1))
                5 -> goToActivity(Intent(context, ZhaoFangActivity::class.java).putExtra("resource", resource).putExtra("type", 2))
                6 -> goToActivity(Intent(context, ZhaoFangActivity::class.java).putExtra("resource", resource).putExtra("type", 3))
                7 -> goToActivity(Intent(context, WebViewActivity::class.java).putExtra("title", "房贷计算器").putExtra("url", "https://h5.app.example/"))
                else -> {
                }
            }
        }
        recyclerViewTable.adapter = mAdapter

    }

    //选择热门小区
    private fun selectHotEstate() {
        // The !! on mCompositeSubscription and retrofitService throws if either is still null.
        // Adding the subscription to the composite lets it be unsubscribed together with the
        // others.
        mCompositeSubscription!!.add(retrofitService!!.selectHotEstate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ZhaoFangSelectHotEstateObserver(this)))
    }

    //获取首页图片列表
    private fun getHomeBannerList() {
        // Same threading as the other requests: fetched on IO, handed to HomeBannerObserver on the
        // main thread.
        mCompositeSubscription!!.add(retrofitService!!.getHomeBannerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeBannerObserver(this)))
    }

    /**
     * Public so that the observers, which receive this fragment, can reach the data behind the
     * adapters.
     */
    var mBiKanList = ArrayList<ErShouFangListM.DataBean>()

    var mZuFangList = ArrayList<ZuFangListBean.DataBean>()
    var mErShouList = ArrayList<ErShouFangListM.DataBean>()
    var mXinFangList = ArrayList<XinFangListM.RowsBean>()

    /**
     * Read by the refresh, resource and city-change handlers to decide which of the three lists to
     * reload.
     */
    private var type = 1 //1二手房 2新房 3租房
    /**
     * Sends the city and resource as query values and asks for 10 rows. getBiKanList asks the same
     * endpoint for 4, so the middle argument is the row count.
     */
    private fun getErShouList() {
        val map = HashMap<String, Any>()
        // The !! throws a NullPointerException if no city has been set yet.
        map["city"] = Constans.cityName!!
        map["resource"] = resource
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.secondhouseList(map, 10, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErShouListObserver(this)))
    }

    /**
     * Unlike the three recommended-list loaders, this one shows no progress dialog.
     */
    private fun getBiKanList() {
        val map = HashMap<String, Any>()
        map["city"] = Constans.cityName!!
        map["resource"] = resource
        mCompositeSubscription!!.add(retrofitService!!.secondhouseList(map, 4, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiKanListObserver(this)))
    }

    private fun getXinFangList() {
        val map = HashMap<String, Any>()
        map["city"] = Constans.cityName!!
        map["resource"] = resource
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.newhouseList(map, 10, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(XinFangListObserver(this)))
    }

    private fun getZuFangList() {
        val map = HashMap<String, Any>()
        map["city"] = Constans.cityName!!
        map["resource"] = resource
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.renthouseList(map, 10, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ZhaoFangGetZuFangListObserver(this)))
    }

    /*----------------------------------------------------------------适配器--------------------------------------------------------------------*/

    //必看好房列表
    inner class BiKanListAdapter(data: List<ErShouFangListM.DataBean>) : BaseQuickAdapter<ErShouFangListM.DataBean,
            BaseViewHolder>(R.layout.item_zhaofang_bikan, data) {
        /**
         * Gives code that holds only the adapter, such as the listener built below from this, a
         * way to reach the enclosing fragment.
         */
        val fragment get() = this@ZhaoFangFragment

        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {
            // context here is the fragment's, so binding a row after the fragment detaches would
            // throw.
            CommonTools.showGlideRoundedImage(context!!, item.firstImg, helper.getView(R.id.ivPic))

            helper.setText(R.id.tvName, item.title)
                    .setText(R.id.tvZongJia, item.totalPrice.toString() + "万元")
                    .setText(R.id.tvDanJia, item.unitPrice.toString() + "元/平")

            // The listener is replaced on every bind, so a recycled row always opens the item it
            // currently shows.
            helper.setOnClickListener(R.id.rlAll,
                    BiKanItemClickListener(this, item))
        }
    }

    //二手房推荐列表
    inner class ErShouListAdapter(data: List<ErShouFangListM.DataBean>) : BaseQuickAdapter<ErShouFangListM.DataBean,
            BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        val fragment get() = this@ZhaoFangFragment

        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // Only resource exactly 1 gets icon_free_fang; null or any other value, such as 2,
            // gets icon_yongjin_youhui2.
            if (item.resource == null || item.resource!! != 1)
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            else
                ivStatus.setImageResource(R.mipmap.icon_free_fang)

            val tvBiaoQian1 = helper.getView<TextView>(R.id.tvBiaoQian1)
            val tvBiaoQian2 = helper.getView<TextView>(R.id.tvBiaoQian2)
            val tvBiaoQian3 = helper.getView<TextView>(R.id.tvBiaoQian3)

            val llBiaoQian = helper.getView<LinearLayout>(R.id.llBiaoQian)

            CommonTools.showGlideImage(context!!, item.firstImg, helper.getView(R.id.item_iv_icon))

            // The !! throws if an item arrives without a tag list.
            val biaoQian = item.featurePointNames!!

            // Rows are recycled, so the container is made visible again first, because an earlier
            // item with no tags may have hidden it. Every branch also sets each tag view's
            // visibility explicitly.
            llBiaoQian.visibility = View.VISIBLE
            // Five tags show the first three and drop the rest. With zero tags only the container
            // is hidden, and the three text views keep whatever they showed before.
            if (biaoQian.size >= 3) {
                tvBiaoQian1.text = biaoQian[0]
                tvBiaoQian2.text = biaoQian[1]
                tvBiaoQian3.text = biaoQian[2]
                tvBiaoQian1.visibility = View.VISIBLE
                tvBiaoQian2.visibility = View.VISIBLE
                tvBiaoQian3.visibility = View.VISIBLE
            } else {
                if (biaoQian.size == 0)
                    llBiaoQian.visibility = View.GONE
                if (biaoQian.size == 1) {
                    tvBiaoQian1.text = biaoQian[0]
                    tvBiaoQian1.visibility = View.VISIBLE
                    tvBiaoQian2.visibility = View.GONE
                    tvBiaoQian3.visibility = View.GONE
                }
                if (biaoQian.size == 2) {
                    tvBiaoQian1.text = biaoQian[0]
                    tvBiaoQian2.text = biaoQian[1]
                    tvBiaoQian1.visibility = View.VISIBLE
                    tvBiaoQian2.visibility = View.VISIBLE
                    tvBiaoQian3.visibility = View.GONE
                }
            }

            // For example, area 90, formType A and orientationName B produce "90㎡/A/B".
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, item.totalPrice.toString() + "万元")
                    .setText(R.id.item_tv_guige,
                            item.area.toString() + "㎡/"
                                    + item.formType + "/" + item.orientationName)

            helper.setOnClickListener(R.id.rlAll,
                    ErShouItemClickListener(this, item))
        }
    }

    //新房推荐列表
    inner class XinFangListAdapter(data: List<XinFangListM.RowsBean>) : BaseQuickAdapter<XinFangListM.RowsBean,
            BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        val fragment get() = this@ZhaoFangFragment

        /**
         * Same row layout and tag rules as ErShouListAdapter, but it uses the new-house fields and
         * price.
         */
        override fun convert(helper: BaseViewHolder, item: XinFangListM.RowsBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            if (item.resource == null || item.resource!! != 1)
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            else
                ivStatus.setImageResource(R.mipmap.icon_free_fang)

            // This is the only adapter that sets item_tv_purposeName; the other two leave it as
            // the shared layout defines it.
            val itemPurposeName = helper.getView<TextView>(R.id.item_tv_purposeName)
            itemPurposeName.text = item.purposeName.toString()
            itemPurposeName.visibility = View.VISIBLE
            val tvBiaoQian1 = helper.getView<TextView>(R.id.tvBiaoQian1)
            val tvBiaoQian2 = helper.getView<TextView>(R.id.tvBiaoQian2)
            val tvBiaoQian3 = helper.getView<TextView>(R.id.tvBiaoQian3)

            val llBiaoQian = helper.getView<LinearLayout>(R.id.llBiaoQian)

            CommonTools.showGlideImage(context!!, item.firstImg, helper.getView(R.id.item_iv_icon))

            // For example, region R, town T, minArea 80 and maxArea 120 give "R T /建面 80-120㎡".
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, item.referTotalPrice.toString() + "万元")
                    .setText(R.id.item_tv_guige, item.region + " " + item.town + " " + "/建面 " + item.minArea + "-" + item.maxArea + "㎡")

            val biaoQian = item.featurePointNames!!

            llBiaoQian.visibility = View.VISIBLE
            if (biaoQian.size >= 3) {
                tvBiaoQian1.text = biaoQian[0]
                tvBiaoQian2.text = biaoQian[1]
                tvBiaoQian3.text = biaoQian[2]
                tvBiaoQian1.visibility = View.VISIBLE
                tvBiaoQian2.visibility = View.VISIBLE
                tvBiaoQian3.visibility = View.VISIBLE
            } else {
                if (biaoQian.size == 0)
                    llBiaoQian.visibility = View.GONE
                if (biaoQian.size == 1) {
                    tvBiaoQian1.text = biaoQian[0]
                    tvBiaoQian1.visibility = View.VISIBLE
                    tvBiaoQian2.visibility = View.GONE
                    tvBiaoQian3.visibility = View.GONE
                }
                if (biaoQian.size == 2) {
                    tvBiaoQian1.text = biaoQian[0]
                    tvBiaoQian2.text = biaoQian[1]
                    tvBiaoQian1.visibility = View.VISIBLE
                    tvBiaoQian2.visibility = View.VISIBLE
                    tvBiaoQian3.visibility = View.GONE
                }
            }

            helper.setOnClickListener(R.id.rlAll,
                    XinFangItemClickListener(this, item))
        }
    }

    //租房推荐列表
    inner class ZuFangListAdapter(data: List<ZuFangListBean.DataBean>) : BaseQuickAdapter<ZuFangListBean.DataBean,
            BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        val fragment get() = this@ZhaoFangFragment

        /**
         * Same layout and tag rules as the other two list adapters, but it shows the monthly rent
         * instead of a total price.
         */
        override fun convert(helper: BaseViewHolder, item: ZuFangListBean.DataBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            if (item.resource == null || item.resource!! != 1)
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            else
                ivStatus.setImageResource(R.mipmap.icon_free_fang)

            val tvBiaoQian1 = helper.getView<TextView>(R.id.tvBiaoQian1)
            val tvBiaoQian2 = helper.getView<TextView>(R.id.tvBiaoQian2)
            val tvBiaoQian3 = helper.getView<TextView>(R.id.tvBiaoQian3)

            val llBiaoQian = helper.getView<LinearLayout>(R.id.llBiaoQian)

            // Unlike the other adapters, this one asserts firstImg with !!, so a rental without an
            // image throws while binding.
            CommonTools.showGlideImage(context!!, item.firstImg!!, helper.getView(R.id.item_iv_icon))

            val biaoQian = item.featurePointNames!!

            llBiaoQian.visibility = View.VISIBLE
            if (biaoQian.size >= 3) {
                tvBiaoQian1.text = biaoQian[0]
                tvBiaoQian2.text = biaoQian[1]
                tvBiaoQian3.text = biaoQian[2]
                tvBiaoQian1.visibility = View.VISIBLE
                tvBiaoQian2.visibility = View.VISIBLE
                tvBiaoQian3.visibility = View.VISIBLE
            } else {
                if (biaoQian.size == 0)
                    llBiaoQian.visibility = View.GONE
                if (biaoQian.size == 1) {
                    tvBiaoQian1.text = biaoQian[0]
                    tvBiaoQian1.visibility = View.VISIBLE
                    tvBiaoQian2.visibility = View.GONE
                    tvBiaoQian3.visibility = View.GONE
                }
                if (biaoQian.size == 2) {
                    tvBiaoQian1.text = biaoQian[0]
                    tvBiaoQian2.text = biaoQian[1]
                    tvBiaoQian1.visibility = View.VISIBLE
                    tvBiaoQian2.visibility = View.VISIBLE
                    tvBiaoQian3.visibility = View.GONE
                }
            }

            // A rentPrice of 3000 displays as "3000元/月".
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, item.rentPrice.toString() + "元/月")
                    .setText(R.id.item_tv_guige,
                            item.area.toString() + "㎡/"
                                    + item.formType + "/" + item.orientationName)

            helper.setOnClickListener(R.id.rlAll,
                    ZuFangItemClickListener(this, item))
        }
    }

    //这是个表格
    inner class TableAdapter(data: List<ZhaoFangTabBean>) : BaseQuickAdapter<ZhaoFangTabBean, BaseViewHolder>(R.layout.item_table_zu, data) {

        /**
         * The badge is chosen from item.resource, which the llGeRen and llZhongJie handlers
         * rewrite before calling notifyDataSetChanged. Resource 1 shows icon_mianfei and any other
         * value shows icon_yongjin_youhui.
         */
        override fun convert(helper: BaseViewHolder, item: ZhaoFangTabBean) {
            val isFree = helper.getView<ImageView>(R.id.item_iv_is_free)
            if (item.isShow)
            {
                isFree.visibility = View.VISIBLE
                if (item.resource == 1)
                    isFree.setImageResource(R.mipmap.icon_mianfei)
                else
                    isFree.setImageResource(R.mipmap.icon_yongjin_youhui)
            }
            else
            {
                // GONE is set explicitly, so a recycled cell that had a badge loses it.
                isFree.visibility = View.GONE
            }

            // item.pic holds the drawable id given in initTab, passed to the same image helper the
            // list rows use.
            CommonTools.showGlideImage(context!!, item.pic, helper.getView(R.id.item_iv_icon))
            helper.setText(R.id.item_tv_name, item.name)

        }
    }
}
