/*
 * Shows a paged list of rental listings with four dropdown filter panels (area or distance, price,
 * more options, sort), all of which write into one shared ZuFangShaixuanBean. initView seeds that
 * bean from intent extras and Constans location values, builds the fixed option lists, wires the
 * tab bar and pull-to-refresh, and starts the enum, region and first-page requests. Each panel's
 * PopupWindow is built on its first open and reused after that. A panel's confirm button, or a
 * tapped item in the sort panel, edits the bean and calls getZuFangList with Constans.refresh.
 * getZuFangList turns the bean into a map through Gson and passes the refresh type to
 * ZuFangListTwoObserver along with the paged result.
 */
package com.fensara.fangdinghui.activity.zufang

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.SearchActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.bean.ZuFangShaixuanBean
import com.fensara.fangdinghui.bean.ZuFangTableBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_zu_house_list.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/*
租房房源列表两卡
 */
class ZuHouseListTwoActivity : BaseActivity() {

    /**
     * Each popup is built by its show method on first open and kept for later opens, so the
     * listeners and views set up there last as long as the activity.
     */
    var popWindow: PopupWindow? = null
    var popWindowPaiXu: PopupWindow? = null
    var popWindowjiage: PopupWindow? = null
    var popWindowMore: PopupWindow? = null

    /**
     * Views inside the popups, assigned while each popup is built; they are null until then.
     */
    var recyclerViewPop: RecyclerView? = null
    var recyclerViewJiage: RecyclerView? = null
    var recyclerViewMore: RecyclerView? = null
    var recyclerViewPaiXu: RecyclerView? = null

    /**
     * Holds every active filter. All panels write into it, and getZuFangList serializes it as the
     * request parameters. Fields set to null are left out of the request, because Gson skips nulls
     * by default.
     */
    var zuFangBean: ZuFangShaixuanBean? = null

    /**
     * Listing source from the "resource" extra, or 1 if the extra is absent; it is also forwarded
     * to SearchActivity.
     */
    private var resource: Int = 1
    private var keyword: String = ""

    /**
     * Backing list of ZuFangListAdapter, so its contents are exactly what the listing view shows.
     */
    var zuFangList: ArrayList<ZuFangListBean.DataBean> = ArrayList()
    //竖排查询条件
    var cityDataList: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * cityDataList is the list the area popup adapter displays. Its contents are swapped between
     * this region copy and distanceList by the sub-area and nearby tabs, so the selection flags
     * live on these two source lists.
     */
    var cityDataList2: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * Price presets, each named "low-high"; the name is split on "-" when the preset is tapped.
     */
    var jiageList: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * Sort options; the id of the tapped option is sent as the order parameter.
     */
    var paixuList: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * Distance options for the nearby tab; the id is sent, not the metres.
     */
    var distanceList: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * More-filter groups, each with a key and its options. While this list is empty the more tab
     * requests the groups before it can open the panel.
     */
    var enumMList: ArrayList<EnumM.DataBean> = ArrayList()


    /**
     * Reads the intent, seeds the filter bean, builds the fixed option lists, wires every click
     * handler and starts the first requests. The popups themselves are built later, on first open.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {

        iv_back.clickDelay {
            finish()
        }

        resource = intent.getIntExtra("resource", 1)
        // A non-empty keyword becomes the bean's search text; an empty one leaves that field
        // unset.
        keyword = intent.getStringExtra("keyword")

        zuFangBean = ZuFangShaixuanBean()
        // resource is sent as a string, so 1 becomes "1". City and coordinates are copied from
        // Constans once, when the bean is created.
        zuFangBean!!.resource = resource.toString()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        if (keyword.isNotEmpty()) {
            zuFangBean!!.seachText = keyword
        }
        val checkTable = ArrayList<ZuFangTableBean.DataBean>()
        // Only checked table entries are applied. rentTimeType and rentWay keep the last checked
        // value, featurePoints collects every checked value, and other keys are ignored.
        val tableDataList = intent.getSerializableExtra("tableDataList") as ArrayList<ZuFangTableBean.DataBean>
        checkTable.addAll(tableDataList)
        if (checkTable.size > 0) {
            for (item: ZuFangTableBean.DataBean in checkTable) {
                if (item.isCheck) {
                    when (item.key) {
                        "rentTimeType" -> {
                            zuFangBean!!.rentTimeType = item.value.toString()
                        }
                        "rentWay" -> {
                            zuFangBean!!.rentWay = item.value.toString()
                        }
                        "featurePoints" -> {
                            zuFangBean!!.featurePoints.add(item.value)
                        }
                    }
                }
            }
        }

        //筛选的表格
        recyclerViewTable.visibility = View.GONE

        //模拟离我距离
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        // The id is what gets sent, so "3000米" sends distance "3", not 3000.
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        // The "不限" entry starts selected so the nearby tab has a default; reset selects index 0
        // again.
        distanceList[0].isSelected = true

        //模拟排序
        paixuList.add(CityTreeMT.DataBean(1, "发布时间倒叙"))
        // The id becomes the order value, so "价格从低到高" sends "2". No sort option starts selected.
        paixuList.add(CityTreeMT.DataBean(2, "价格从低到高"))
        paixuList.add(CityTreeMT.DataBean(3, "价格从高到低"))
        paixuList.add(CityTreeMT.DataBean(4, "面积从低到高"))
        paixuList.add(CityTreeMT.DataBean(5, "面积从高到低"))

        //模拟价格区间
        jiageList.add(CityTreeMT.DataBean(1, "0-1500"))
        // The last preset's upper bound is 99999, so "10000-99999" pre-fills 10000 and 99999.
        jiageList.add(CityTreeMT.DataBean(2, "1500-2000"))
        jiageList.add(CityTreeMT.DataBean(3, "2000-2500"))
        jiageList.add(CityTreeMT.DataBean(4, "2500-3000"))
        jiageList.add(CityTreeMT.DataBean(5, "3000-5000"))
        jiageList.add(CityTreeMT.DataBean(6, "5000-8000"))
        jiageList.add(CityTreeMT.DataBean(7, "8000-10000"))
        jiageList.add(CityTreeMT.DataBean(8, "10000-99999"))

        val zuFangListAdapter = ZuFangListAdapter(zuFangList)
        // Shown by the adapter while zuFangList is empty.
        zuFangListAdapter.emptyView = CommonTools.getEmptyView(this)

        var recyclerViewZuFangList = findViewById<RecyclerView>(R.id.recyclerViewZuFangList)
        recyclerViewZuFangList.layoutManager = LinearLayoutManager(this)
        recyclerViewZuFangList.adapter = zuFangListAdapter

        //区域
        ll_quyu.clickDelay {
            // Tapping the area tab closes the popup while it is showing. In every other case the
            // popup is shown.
            if (popWindow != null) {
                if (popWindow!!.isShowing) {
                    if (ll_quyu.isSelected) {
                        popWindow!!.dismiss()
                    } else {
                        showPopwindow()
                    }
                } else {
                    showPopwindow()
                }
            } else {
                showPopwindow()
            }
            // The tab is marked selected only after the check above, so a second tap on an open
            // area popup finds it selected and closes it.
            ll_quyu.isSelected = true
            ll_jiage.isSelected = false
            ll_more.isSelected = false
            ll_paixu.isSelected = false
        }

        //价格
        ll_jiage.clickDelay {
            showJiagePopwindow()
            ll_quyu.isSelected = false
            ll_jiage.isSelected = true
            ll_more.isSelected = false
            ll_paixu.isSelected = false
        }

        //更多筛选
        ll_more.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_more.isSelected = true
            ll_paixu.isSelected = false
            // queryEnum(false) at startup usually fills the groups. If they are still empty, the
            // tab requests them again, passing true to the observer as the flag for showing the
            // panel.
            if (enumMList.size > 0) {
                showMorePopwindow()
            } else {
                queryEnum(true)//是否显示弹框
            }
        }

        //排序
        ll_paixu.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_more.isSelected = false
            ll_paixu.isSelected = true
            showPaiXuPopwindow()
        }
        //刷新框架初始化
        var smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                var smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                // The indicator closes after a fixed 400 ms delay, not when the response arrives.
                // pageNo is advanced inside getZuFangList.
                smartRefreshLayout.finishLoadmore(400)
                getZuFangList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                var smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                // A refresh resets pageNo to 1 inside getZuFangList and keeps the current filters.
                smartRefreshLayout.finishRefresh(400)
                getZuFangList(Constans.refresh)
            }
        })
        // Enum groups are fetched without opening the panel, then the regions, then page 1. Each
        // runs on the IO scheduler, so the three requests proceed concurrently.
        queryEnum(false)
        cityRegions()
        getZuFangList(Constans.refresh)

        llSearch.clickDelay {
            // The current resource is passed on so the search screen stays on the same listing
            // source.
            SearchActivity.openMain(this, resource)
        }
    }

    /**
     * Refresh resets pageNo to 1 and any other type advances it by one before the request. For
     * example, a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    @SuppressLint("SetTextI18n")
    private fun getZuFangList(fresh_type: Int) {
        if (fresh_type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }
        var gson = Gson()
        // Round-trips the bean through JSON to get a flat map of its non-null fields. With
        // Map<String, Any>, Gson reads JSON numbers back as Double, so BigDecimal coordinates
        // reach the service as doubles and featurePoints arrives as a list.
        val map = gson.fromJson<Map<String, Any>>(gson.toJson(zuFangBean), object : TypeToken<Map<String, Any>>() {}.type)

        showProgressDialog()
        // The page size is fixed at 10, and the observer receives fresh_type together with the
        // response.
        mCompositeSubscription!!.add(
                retrofitService!!.renthouseList(map, 10, pageNo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ZuFangListTwoObserver(this, fresh_type))
        )
    }

    private fun cityRegions() {
        // Requests the regions of Constans.cityName, which must be non-null here or the !! throws.
        mCompositeSubscription!!.add(
                retrofitService!!.cityRegions(Constans.cityName!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CityRegionsTwoObserver(this))
        )
    }

    /**
     * Builds the area popup on first call: a tab pair switching the shared list between regions
     * and distances, a reset that restores the defaults, and a confirm that writes either regionId
     * or distance.
     */
    private fun showPopwindow() {
        // 一个自定义的布局，作为显示的内容
        if (popWindow == null) {
            popWindow = PopupWindow(this)

            val contentView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuan_layout, null)

            //这些玩意都是PopupWindow的内容
            recyclerViewPop = contentView.findViewById(R.id.recyclerViewPopShaiXuan)
            val tv_quyu_child = contentView.findViewById<TextView>(R.id.tv_quyu_child)
            val tv_fujin = contentView.findViewById<TextView>(R.id.tv_fujin)
            //包含重置和确定
            val tv_chongzhi = contentView.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = contentView.findViewById<ImageView>(R.id.iv_sure)

            //子区域和附近
            tv_quyu_child.clickDelay {
                tv_quyu_child.isSelected = true
                tv_fujin.isSelected = false
                cityDataList.clear()
                cityDataList.addAll(cityDataList2)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
            }
            tv_fujin.clickDelay {
                // Shows the distance options in the same adapter by replacing the shared list's
                // contents.
                cityDataList.clear()
                cityDataList.addAll(distanceList)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                tv_quyu_child.isSelected = false
                tv_fujin.isSelected = true
            }
            //重置
            tv_chongzhi.clickDelay {
                // Reset marks index 0 of each list as selected, so both lists must start with
                // their "不限" entry; the area list is empty until the areas have loaded.
                for (item: CityTreeMT.DataBean in cityDataList2!!) {
                    item.isSelected = false
                }
                cityDataList2!!.firstOrNull()?.isSelected = true
                for (item: CityTreeMT.DataBean in distanceList!!) {
                    item.isSelected = false
                }
                distanceList!![0].isSelected = true
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()

                // Clearing the bean fields does not reload the list; the reload happens on
                // confirm.
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null
            }
            //确定
            iv_sure.clickDelay {
                if (popWindow != null) {
                    if (popWindow!!.isShowing) {
                        popWindow!!.dismiss()
                    }
                }
                // Only one of regionId and distance is sent: the active tab decides which is read,
                // and the other is cleared. Within the list the last selected item wins, and a
                // selected "不限" clears the field. For example, choosing 2000米 on the nearby tab
                // sends distance "2" and regionId null.
                if (tv_quyu_child.isSelected) {
                    for (item: CityTreeMT.DataBean in cityDataList2!!) {
                        if (item.isSelected) {
                            if (item.name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                zuFangBean!!.regionId = item.id.toString()
                            }
                        }
                    }
                    zuFangBean!!.distance = null
                } else {
                    for (item: CityTreeMT.DataBean in distanceList!!) {
                        if (item.isSelected) {
                            if (item.name == "不限") {
                                zuFangBean!!.distance = null
                            } else {
                                zuFangBean!!.distance = item.id.toString()
                            }
                        }
                    }
                    zuFangBean!!.regionId = null
                }
                getZuFangList(Constans.refresh)
            }

            // The adapter is bound to cityDataList itself, so the tab handlers' clear and addAll
            // change what it shows.
            recyclerViewPop!!.layoutManager = LinearLayoutManager(this)
            recyclerViewPop!!.adapter = ShaixuanPopwindowListAdapter(cityDataList!!)
            setPopSetting(popWindow!!, contentView, 1000)
            //默认初始化区域
            tv_quyu.performClick()
            tv_quyu_child.performClick()
        }
        // Every call, including a reopen, anchors the popup below ll_all.
        popWindow!!.showAsDropDown(ll_all)
    }

    /**
     * Builds the price popup on first call: a 4-column preset grid that pre-fills two editable
     * bounds, a reset and a confirm that reads the bounds.
     */
    private fun showJiagePopwindow() {
        // 一个自定义的布局，作为显示的内容
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(this)

            val contentView = LayoutInflater.from(this).inflate(R.layout.pop_jiage_layout, null)

            //这些玩意都是PopupWindow的内容
            recyclerViewJiage = contentView.findViewById(R.id.recyclerViewJiage)
            val edit_low = contentView.findViewById<EditText>(R.id.edit_low)
            val edit_high = contentView.findViewById<EditText>(R.id.edit_high)
            //包含重置和确定
            val tv_chongzhi = contentView.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = contentView.findViewById<ImageView>(R.id.iv_sure)

            recyclerViewJiage!!.layoutManager = GridLayoutManager(this, 4)
            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(jiageList!!)
            jiagePopwindowListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Single selection: every preset is cleared before the tapped one is marked.
                    for (item: CityTreeMT.DataBean in jiageList!!) {
                        item.isSelected = false
                    }
                    jiageList!![position].isSelected = true

                    //拿到区间值
                    var areaContent = jiageList!![position].name
                    // For example, "2500-3000" fills 2500 and 3000. Confirm reads the fields, not
                    // the selection, so a preset only pre-fills values the user can still edit.
                    var list = areaContent.split("-")
                    if (list.size == 2) {
                        edit_low.setText(list[0])
                        edit_high.setText(list[1])
                    }

                    adapter!!.notifyDataSetChanged()
                }
            })
            recyclerViewJiage!!.adapter = jiagePopwindowListAdapter
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowjiage!!, contentView, -2)
            //重置
            tv_chongzhi.clickDelay {
                // Resets the tab label, the bean bounds, the fields and the preset highlight,
                // without reloading the list.
                tv_jiage.text = "价格"
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                edit_low.setText("")
                edit_high.setText("")
                for (item: CityTreeMT.DataBean in jiageList!!) {
                    item.isSelected = false
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }
            //确定
            iv_sure.clickDelay {
                // An empty field clears its bound and a non-empty one is sent trimmed as a string,
                // so either bound may be given alone.
                if (edit_low.text.toString().isEmpty()) {
                    zuFangBean!!.minPrice = null
                } else {
                    zuFangBean!!.minPrice = edit_low.text.toString().trim()
                }
                if (edit_high.text.toString().isEmpty()) {
                    zuFangBean!!.maxPrice = null
                } else {
                    zuFangBean!!.maxPrice = edit_high.text.toString().trim()
                }
                if (popWindowjiage != null) {
                    if (popWindowjiage!!.isShowing) {
                        popWindowjiage!!.dismiss()
                    }
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowjiage!!.showAsDropDown(ll_all)
    }

    /**
     * showPop is passed unchanged to QueryEnumTwoObserver.
     */
    private fun queryEnum(showPop: Boolean) {
        mCompositeSubscription!!.add(
                retrofitService!!.queryEnum()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(QueryEnumTwoObserver(this, showPop))
        )
    }

    /**
     * Builds the more-filters popup on first call from enumMList. Its content depends on the
     * groups already loaded, which is why the more tab loads them first.
     */
    fun showMorePopwindow() {
        // 一个自定义的布局，作为显示的内容
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(this)

            val contentView = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null)

            //这些玩意都是PopupWindow的内容
            recyclerViewMore = contentView.findViewById(R.id.recyclerViewMore)
            //包含重置和确定
            val tv_chongzhi = contentView.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = contentView.findViewById<ImageView>(R.id.iv_sure)

            recyclerViewMore!!.layoutManager = LinearLayoutManager(this)
            // The group list is the shared enumMList, so check flags set inside the panel stay on
            // the model objects between opens.
            var fenLeiAdapter = FenLeiAdapter(enumMList)
            recyclerViewMore!!.adapter = fenLeiAdapter
            recyclerViewMore!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowMore!!, contentView, 1000)
            //重置
            tv_chongzhi.clickDelay {
                // Reset only clears the check flags; the bean keeps its values until confirm.
                for (item: EnumM.DataBean in enumMList) {
                    for (item1: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                        item1.isCheck = false
                    }
                }
                fenLeiAdapter.notifyDataSetChanged()
            }
            //确定
            iv_sure.clickDelay {
                // Each known key is cleared first and then set from its checked options. For
                // single-value fields the last checked option in list order wins, so two checked
                // orientations send only the later one. featurePoints gathers every checked value
                // and replaces the ones taken from the intent's table. Keys not listed here are
                // ignored.
                for (item: EnumM.DataBean in enumMList!!) {
                    when (item.key) {
                        "featurePoints" -> {
                            zuFangBean!!.featurePoints.clear()
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.featurePoints.add(item2.value)
                                }
                            }
                        }
                        "orientation" -> {
                            zuFangBean!!.orientation = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.orientation = item2.value.toString()
                                }
                            }
                        }
                        "finish" -> {
                            zuFangBean!!.finish = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.finish = item2.value.toString()
                                }
                            }
                        }
                        "rentTimeType" -> {
                            zuFangBean!!.rentTimeType = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.rentTimeType = item2.value.toString()
                                }
                            }
                        }
                        "resource" -> {
                            // Confirming with no resource option checked therefore removes the
                            // resource value that initView took from the intent.
                            zuFangBean!!.resource = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.resource = item2.value.toString()
                                }
                            }
                        }
                        "elevator" -> {
                            zuFangBean!!.elevator = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.elevator = item2.value.toString()
                                }
                            }
                        }
                        "inDay" -> {
                            zuFangBean!!.inDay = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.inDay = item2.value.toString()
                                }
                            }
                        }
                        "rentWay" -> {
                            zuFangBean!!.rentWay = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.rentWay = item2.value.toString()
                                }
                            }
                        }
                        "seeHouseType" -> {
                            zuFangBean!!.seeHouseType = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.seeHouseType = item2.value.toString()
                                }
                            }
                        }
                        "waterElectricity" -> {
                            zuFangBean!!.waterElectricity = null
                            for (item2: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                                if (item2.isCheck) {
                                    zuFangBean!!.waterElectricity = item2.value.toString()
                                }
                            }
                        }
                    }
                }
                if (popWindowMore != null) {
                    if (popWindowMore!!.isShowing) {
                        popWindowMore!!.dismiss()
                    }
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowMore!!.showAsDropDown(ll_all)
    }

    /**
     * Builds the sort popup on first call. It has no confirm button: tapping an option applies it,
     * closes the popup and reloads at once.
     */
    private fun showPaiXuPopwindow() {
        // 一个自定义的布局，作为显示的内容
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(this)

            val contentView = LayoutInflater.from(this).inflate(R.layout.pop_paixu_layout, null)

            //这些玩意都是PopupWindow的内容
            recyclerViewPaiXu = contentView.findViewById(R.id.recyclerViewpaixu)

            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(this)
            val paiXuPopwindowListAdapter = PaiXuPopwindowListAdapter(paixuList!!)
            paiXuPopwindowListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    for (item: CityTreeMT.DataBean in paixuList!!) {
                        item.isSelected = false
                    }
                    paixuList!![position].isSelected = true

                    // For example, tapping "面积从高到低" sets order to "5".
                    zuFangBean!!.order = paixuList!![position].id.toString()

                    adapter!!.notifyDataSetChanged()
                    if (popWindowPaiXu != null) {
                        if (popWindowPaiXu!!.isShowing) {
                            popWindowPaiXu!!.dismiss()
                        }
                    }
                    getZuFangList(Constans.refresh)
                }
            })
            recyclerViewPaiXu!!.adapter = paiXuPopwindowListAdapter
            setPopSetting(popWindowPaiXu!!, contentView, -2)
        }
        popWindowPaiXu!!.showAsDropDown(ll_all)
    }

    //获取布局文件
    override fun getLayoutResId(): Int {
        // Layout used by the base class; the synthetic view references such as ll_quyu and
        // tv_jiage resolve against it.
        return R.layout.activity_zu_house_list
    }

    /*
    区域的适配器
     */
    inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        /**
         * Gives the enclosing activity to code that holds only this adapter.
         */
        val activity get() = this@ZuHouseListTwoActivity

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            var textView = helper.getView<TextView>(R.id.item_tv_table)
            textView.isSelected = item.isSelected
            // Each row gets its own ShaixuanTwoItemClickListener, built with this adapter and the
            // row's item. The price and sort adapters use an adapter-level listener instead.
            helper.setOnClickListener(R.id.item_tv_table,
                    ShaixuanTwoItemClickListener(
                            this, item))
        }
    }

    /*
    价格的适配器
     */
    inner class JiagePopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_jiage_layout, data) {
        /**
         * Only draws the preset and its highlight; taps are handled by the listener set in
         * showJiagePopwindow.
         */
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            var textView = helper.getView<TextView>(R.id.item_tv_table)
            textView.isSelected = item.isSelected
        }
    }

    /*
    带循环的适配器
     */
    inner class FenLeiAdapter(data: List<EnumM.DataBean>) : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {

        /**
         * Every bind of a group row creates a new 4-column inner adapter. The check flags live on
         * the EnumResBean objects, so rebinding keeps the selection.
         */
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)
            var recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerViewInner)
            recyclerView.layoutManager = GridLayoutManager(this@ZuHouseListTwoActivity, 4)
            var fenLeiTwoAdapter = FenLeiTwoAdapter(item.enumRes!!)
            fenLeiTwoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    //好像只有resource是单选
                    if (item.key == "resource") {
                        // For resource, the tapped option is always left checked, even on a second
                        // tap; every other group toggles the tapped option.
                        for (item1: EnumM.DataBean.EnumResBean in item.enumRes!!) {
                            item1.isCheck = false
                        }
                        item.enumRes!![position].isCheck = true
                    } else {
                        item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
                    }
                    // Only the inner grid is notified; the outer group list is not rebound.
                    adapter!!.notifyDataSetChanged()
                }
            })
            recyclerView.adapter = fenLeiTwoAdapter
        }
    }

    inner class FenLeiTwoAdapter(data: List<EnumM.DataBean.EnumResBean>) : BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            // Draws the option name and its checked state; clicks are handled by the listener
            // FenLeiAdapter sets.
            var tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = item.name
            tvName.isSelected = item.isCheck
        }
    }

    /*
    排序的适配器
     */
    inner class PaiXuPopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        /**
         * Uses the same row layout as the area list and only draws the highlight; selection is
         * applied by the listener in showPaiXuPopwindow.
         */
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            var textView = helper.getView<TextView>(R.id.item_tv_table)
            textView.isSelected = item.isSelected
        }
    }

    inner class ZuFangListAdapter(data: List<ZuFangListBean.DataBean>) : BaseQuickAdapter<ZuFangListBean.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        /**
         * Gives the enclosing activity to code that holds only this adapter.
         */
        val activity get() = this@ZuHouseListTwoActivity
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: ZuFangListBean.DataBean) {
            var ivStatus = helper.getView<ImageView>(R.id.ivStatus)

            // Any resource other than exactly 1, null included, gets icon_yongjin_youhui2; only 1
            // gets icon_free_fang.
            if (item.resource == null || item.resource != 1) {
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            } else {
                ivStatus.setImageResource(R.mipmap.icon_free_fang)
            }

            var tv1 = helper.getView<TextView>(R.id.tv1)
            var tv2 = helper.getView<TextView>(R.id.tv2)
            var tv3 = helper.getView<TextView>(R.id.tv3)
            var llTv = helper.getView<LinearLayout>(R.id.llTv)

            // firstImg and featurePointNames are asserted non-null, so an item lacking either
            // throws during binding.
            CommonTools.showGlideImage(this@ZuHouseListTwoActivity, item.firstImg!!, helper.getView(R.id.item_iv_icon))
            item.featurePointNames!!.apply {
                // recycled rows may have hidden views from a previous item
                llTv.visibility = View.VISIBLE
                // At most three tags are shown. With three or more, the first three fill tv1 to
                // tv3 and the rest are not shown. With one or two, the unused views are hidden.
                if (item.featurePointNames!!.size >= 3) {
                    tv1.text = item.featurePointNames!![0]
                    tv2.text = item.featurePointNames!![1]
                    tv3.text = item.featurePointNames!![2]
                    tv1.visibility = View.VISIBLE
                    tv2.visibility = View.VISIBLE
                    tv3.visibility = View.VISIBLE
                } else {
                    if (item.featurePointNames!!.size == 0) {
                        llTv.visibility = View.GONE
                    }
                    if (item.featurePointNames!!.size == 1) {
                        tv1.text = item.featurePointNames!![0]
                        tv1.visibility = View.VISIBLE
                        tv2.visibility = View.GONE
                        tv3.visibility = View.GONE
                    }
                    if (item.featurePointNames!!.size == 2) {
                        tv1.text = item.featurePointNames!![0]
                        tv2.text = item.featurePointNames!![1]
                        tv1.visibility = View.VISIBLE
                        tv2.visibility = View.VISIBLE
                        tv3.visibility = View.GONE
                    }
                }
            }

            // Built with string templates, so rentPrice 2500 and area 80 give "2500元/月" and "80㎡/"
            // followed by formType and orientationName. A null field prints as "null".
            helper
                    .setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, "${item.rentPrice}元/月")
                    .setText(R.id.item_tv_guige, "${item.area}㎡/${item.formType}/${item.orientationName}")

            // Clicks on the whole row go to ZuFangListTwoItemClickListener, built with this
            // adapter and the row's item.
            helper.setOnClickListener(R.id.rlAll, ZuFangListTwoItemClickListener(this, item))
        }
    }

}
