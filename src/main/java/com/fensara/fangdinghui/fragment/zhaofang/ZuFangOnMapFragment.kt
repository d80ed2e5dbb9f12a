/*
 * Shows rental listings on an AMap 2D map whose markers summarize counts by district, town or
 * estate depending on zoom, with a list of listings below and four drop-down filter panels. The
 * filter panels, the sort panel and estate marker taps all write into the single zuFangBean, which
 * getZuFangList turns into query parameters each time it loads a page. Zoom changes decide which
 * count request runs. initMap redraws the markers from a given list and keeps that list in
 * countList, so a later tap on an estate marker can be matched back to its estate. Panels are
 * built on first open and reused, so their selections persist across openings.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.bean.ZuFangShaixuanBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_zufang_on_map.*
import java.math.BigDecimal
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds the filter bean, the lists behind each panel and the current zoom. The nested adapters are
 * inner classes so they can reach this fragment's context and lists.
 */
class ZuFangOnMapFragment : BaseFragment() {
    /**
     * List the area panel actually displays. The panel's two tabs swap its contents between
     * cityDataList2 and distanceList in place, because the panel's adapter is bound to this
     * instance.
     */
    var cityDataList: ArrayList<CityTreeMT.DataBean> = ArrayList()

    /**
     * Region entries that the area tab copies from; the reset and confirm handlers read and change
     * their selection flags here, and reset expects an entry at index 0.
     */
    var cityDataList2: ArrayList<CityTreeMT.DataBean> = ArrayList()

    var distanceList: ArrayList<CityTreeMT.DataBean> = ArrayList()//距离集合
    var jiageList: ArrayList<CityTreeMT.DataBean> = ArrayList()//价格集合
    var paixuList: ArrayList<CityTreeMT.DataBean> = ArrayList()//排序集合

    /**
     * Entries behind the markers currently drawn, replaced whole by initMap; marker taps at estate
     * zoom search it by latitude.
     */
    var countList: ArrayList<FangOnMapNumberM.DataBean> = ArrayList()

    var zuFangList: ArrayList<ZuFangListBean.DataBean> = ArrayList()//租房列表

    /**
     * Filter groups for the "more" panel. The "more" tab queries again while this list is still
     * empty.
     */
    internal var enumMList: ArrayList<EnumM.DataBean> = ArrayList()


    /**
     * Each panel and its list are created on first open and kept, so choices made in a panel are
     * still shown the next time it opens.
     */
    var popWindow: PopupWindow? = null
    var recyclerViewPop: RecyclerView? = null

    var popWindowPaiXu: PopupWindow? = null
    var recyclerViewPaiXu: RecyclerView? = null//排序

    var popWindowMore: PopupWindow? = null
    var recyclerViewMore: RecyclerView? = null//more

    var popWindowjiage: PopupWindow? = null
    var recyclerViewJiage: RecyclerView? = null//价格recyclerViewJiage

    /**
     * Value written into the filter bean's resource field; set through bind, and 1 if bind is
     * never called.
     */
    private var resource = 1
    /**
     * Compared with each finished camera position, so only a change of zoom triggers a new count
     * request.
     */
    private var correntZoom = 11f//当前缩放级别（level）

    /**租房筛选条件 */
    var zuFangBean: ZuFangShaixuanBean? = null

    /**
     * Returns the fragment itself so the call can be chained at creation; it must run before
     * initData for the value to reach zuFangBean.
     */
    fun bind(resource: Int): ZuFangOnMapFragment {
        this.resource = resource
        return this
    }

    override fun initView(): Int {
        return R.layout.fragment_zufang_on_map
    }

    /**
     * The map view needs each lifecycle call forwarded to it, starting with onCreate and the saved
     * state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mapView2.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView2.onResume()
    }


    /**
     * The map is destroyed together with the view, so mapView2 must not be used after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView2.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView2.onSaveInstanceState(outState)
    }


    /**
     * Fills the fixed panel lists, wires the tabs, the refresh layout and the map listeners,
     * starts the enum and region queries, builds the filter bean and finally requests the district
     * counts.
     */
    override fun initData() {
        // Ids 1 to 4 are what the nearby confirm sends as distance. The first entry is recognised
        // by its name "不限" (no limit), so its id 0 is never sent.
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        // Starts with the unlimited distance chosen, so the nearby tab opens with one highlighted
        // row.
        distanceList[0].isSelected = true

        // Ids 1 to 5 become the order value when a row is picked; no row is selected until then.
        paixuList.add(CityTreeMT.DataBean(1, "发布时间倒叙"))
        paixuList.add(CityTreeMT.DataBean(2, "价格从低到高"))
        paixuList.add(CityTreeMT.DataBean(3, "价格从高到低"))
        paixuList.add(CityTreeMT.DataBean(4, "面积从低到高"))
        paixuList.add(CityTreeMT.DataBean(5, "面积从高到低"))

        // The price panel splits each name on "-" to fill its two input boxes; for example
        // "1500-2000" gives a low of 1500 and a high of 2000.
        jiageList.add(CityTreeMT.DataBean(1, "0-1500"))
        jiageList.add(CityTreeMT.DataBean(2, "1500-2000"))
        jiageList.add(CityTreeMT.DataBean(3, "2000-2500"))
        jiageList.add(CityTreeMT.DataBean(4, "2500-3000"))
        jiageList.add(CityTreeMT.DataBean(5, "3000-5000"))
        jiageList.add(CityTreeMT.DataBean(6, "5000-8000"))
        jiageList.add(CityTreeMT.DataBean(7, "8000-10000"))
        jiageList.add(CityTreeMT.DataBean(8, "10000-99999"))

        // Bound to the zuFangList instance itself, so rows follow changes made to that same list;
        // the empty view shows while it has no items.
        val zuFangadapter = ZuFangListAdapter(zuFangList)
        zuFangadapter.emptyView = CommonTools.getEmptyView(context)

        recyclerViewZuFangList.layoutManager = LinearLayoutManager(context)
        recyclerViewZuFangList.adapter = zuFangadapter

        //切换区域
        ll_quyu.clickDelay {


            // A second tap on the area tab closes its open window. Otherwise the window is shown
            // again.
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

            // Marked active after the window decision above, so tapping this tab again while its
            // window is open dismisses it.
            ll_quyu.isSelected = true
            ll_jiage.isSelected = false
            ll_more.isSelected = false
            ll_paixu.isSelected = false
        }

        //切换价格
        ll_jiage.clickDelay {
            showJiagePopwindow()

            ll_quyu.isSelected = false
            ll_jiage.isSelected = true
            ll_more.isSelected = false
            ll_paixu.isSelected = false
        }


        //切换more
        ll_more.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_more.isSelected = true
            ll_paixu.isSelected = false

            // The enum list may still be loading from the query started below. While it is empty
            // the query runs again with showPop set to true.
            if (enumMList.size > 0) {
                showMorePopwindow()
            } else {
                queryEnum(true)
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


        //刷新加载监听
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {

            override fun onLoadmore(refreshlayout: RefreshLayout) {

                // The spinner is told to close after 400 ms straight away, independent of when or
                // whether the request returns.
                smartRefreshLayout.finishLoadmore(400)
                getZuFangList(Constans.loadmore)


            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                getZuFangList(Constans.refresh)


            }
        })

        /**枚举类 */
        queryEnum(false)
        // Fetches the district entries for the area panel, without a progress dialog.
        cityRegions()
        // A fresh filter bean is built from resource and the globally stored city and coordinates.
        // Every later panel and marker tap changes this one object.
        zuFangBean = ZuFangShaixuanBean()
        zuFangBean!!.resource = resource.toString()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)


        // Fixed starting point for the camera. Zoom is applied before the centre, and the zoom
        // buttons are hidden, so only gestures and marker taps change the level.
        val lng = LatLng(BigDecimal("31.223628").toDouble(), BigDecimal("121.468359").toDouble())
        mapView2.map.moveCamera(CameraUpdateFactory.zoomTo(correntZoom))
        mapView2.map.addMarker(MarkerOptions().position(lng).title("").snippet("DefaultMarker"))
        mapView2.map.moveCamera(CameraUpdateFactory.changeLatLng(lng))
        mapView2.map.uiSettings.isZoomControlsEnabled = false

        //地图滑动监听
        mapView2.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // A pan at the same level returns here and leaves the markers as they are. For
                // example, going from 11 to 15.5 runs the town query, and going from 15.5 to 17.2
                // runs the estate query.
                if (correntZoom == cameraPosition!!.zoom) {
                    return
                }
                when {//缩放级别小于14查询行政区，14-16查询镇，大于16查询小区（租房）
                    cameraPosition.zoom < 14 -> {
                        renthouseregioncount()
                        smartRefreshLayout.visibility = View.GONE
                    }
                    cameraPosition.zoom >= 14 && cameraPosition.zoom <= 16 -> {
                        renthousetowncount()
                        smartRefreshLayout.visibility = View.GONE
                    }
                    else -> {
                        // The list's visibility is left unchanged here; the list is made visible
                        // when an estate marker is tapped.
                        renthouseestatecount()

                    }
                }

                // Any estate chosen by an earlier tap is dropped whenever the zoom level changes.
                zuFangBean!!.estate = null
                zuFangBean!!.estateId = null

                // Stored last, so a marker tap picks its branch from the level of the markers just
                // requested.
                correntZoom = cameraPosition.zoom
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }
        })

        //聚合点点击事件
        mapView2.map.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                // Centres on the tapped marker first. In the first two branches the zoom change
                // that follows is handled by the camera listener, which requests the next level of
                // counts.
                mapView2.map.moveCamera(CameraUpdateFactory.changeLatLng((marker!!.position)))
                when {
                    correntZoom < 14 -> {//根据当前缩放小于14查询城市区,等级缩放到模式14
                        mapView2.map.moveCamera(CameraUpdateFactory.zoomTo(14f))
                        smartRefreshLayout.visibility = View.GONE
                    }
                    correntZoom >= 14 && correntZoom <= 16 -> {//根据当前缩放大于级别14小于16查询镇,等级缩放到模式17
                        mapView2.map.moveCamera(CameraUpdateFactory.zoomTo(17f))
                        smartRefreshLayout.visibility = View.GONE

                    }
                    else -> {
                        smartRefreshLayout.visibility = View.VISIBLE
                        /**查询小区 marker的title为”“不能用做查询 */
                        for (bean: FangOnMapNumberM.DataBean in countList) {
                            // Matching is by latitude alone, and each match overwrites the
                            // previous one, so the last entry with that latitude wins. If no entry
                            // matches, the estate left by any earlier tap at this level stays.
                            if (marker.position.latitude == bean.latitude) {
                                zuFangBean!!.estate = bean.estate
                                zuFangBean!!.estateId = bean.estateId.toString()
                            }

                        }
                        // Reloads from page 1, so the list restarts with the tapped estate in the
                        // filter.
                        getZuFangList(Constans.refresh)
                    }
                }
                // Returning true consumes the tap, so the map's default marker handling does not
                // run.
                return true
            }
        })

        // Draws the first district counts at the starting zoom of 11.
        renthouseregioncount()
    }



    //type 1->行政区 2->镇 3->小区
    internal fun initMap(list: List<FangOnMapNumberM.DataBean>, type: Int) {
        // Removes every marker, including the fixed starting one, before drawing the new set.
        mapView2.map.clear()
        countList.clear()
        countList.addAll(list)
        for (bean: FangOnMapNumberM.DataBean in countList) {
            // Each marker's icon is a view inflated from layout_map_number that shows the level's
            // name above its count; a town with num 12 shows its name on one line and 12 below it.
            val v = LayoutInflater.from(context).inflate(R.layout.layout_map_number, null)
            val textView = v.findViewById<TextView>(R.id.tvShow)

            val name: String = when (type) {
                1 -> bean.region
                2 -> bean.town
                else -> bean.estate
            }
            textView.text = name + "\n" + bean.num

            // The title is left empty, which is why a marker tap finds its entry by position
            // instead.
            mapView2.map.addMarker(MarkerOptions().position(LatLng(bean.latitude, bean.longitude)).title("").icon(BitmapDescriptorFactory.fromView(v)))

        }

    }


    /**地图查询行政去 数据*/
    private fun renthouseregioncount(){
        // Only the city is sent; the visible map area is not part of the request.
        val bean = HashMap<String, Any>()
        bean["city"] = Constans.cityName!!

        // The dialog is opened here and is not closed in this method.
        showProgressDialog()
        // The request runs on the io scheduler and its observer receives the result on the main
        // thread; the subscription is added to the fragment's composite subscription.
        mCompositeSubscription!!.add(retrofitService!!.renthouseregioncount(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RentHouseRegionCountObserver(this))
        )
    }

    /**地图查询 数据镇*/
    private fun renthousetowncount() {
        // Same city-only request shape as the district count, with a different endpoint and
        // observer.
        val bean = HashMap<String, Any>()
        bean["city"] = Constans.cityName!!

        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.renthousetowncount(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RentHouseTownCountObserver(this))
        )
    }

    /**地图查询 数据小区（租房）*/
    private fun renthouseestatecount() {
        val bean = HashMap<String, Any>()
        bean["city"] = Constans.cityName!!

        showProgressDialog()
        // The result goes to RentHouseEstateCountObserver, which is given this fragment.
        mCompositeSubscription!!.add(retrofitService!!.renthouseestatecount(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RentHouseEstateCountObserver(this))
        )
    }


    /**获得租房列表*/
    //freshtype 刷新类型 refresh刷新 loadmore加载
    private fun getZuFangList(freshType: Int) {

        // A refresh resets to page 1, and a load more adds one; after a refresh and then two load
        // mores, the request asks for page 3.
        if (freshType == Constans.refresh) pageNo = 1 else pageNo += 1

        // Turns the filter bean into a map through a JSON round trip. Gson leaves out null fields
        // by default, so any filter cleared to null is simply not sent, and numbers come back as
        // Double.
        val params = Gson().fromJson<Map<String, Any>>(Gson().toJson(zuFangBean!!), object : TypeToken<Map<String, Any>>() {}.type)


        showProgressDialog()
        // Asks for 10 rows per page; the observer gets freshType so it can tell a refresh from a
        // load more.
        mCompositeSubscription!!.add(retrofitService!!.renthouseList(params, 10, pageNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetZuFangListObserver(this,freshType))
        )
    }



    /**查询区列表*/
    private fun cityRegions() {

        // The result goes to ZuFangOnMapCityRegionsObserver; no progress dialog is shown for this
        // lookup.
        mCompositeSubscription!!.add(retrofitService!!.cityRegions(Constans.cityName!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ZuFangOnMapCityRegionsObserver(this))
        )

    }


    /**
     * Builds the area panel once, with one list shared by a region tab and a nearby tab plus reset
     * and confirm; every call then shows it below ll_all.
     */
    private fun showPopwindow() {
        if (popWindow == null) {
            popWindow = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_shaixuan_layout, null)

            recyclerViewPop = view.findViewById(R.id.recyclerViewPopShaiXuan)


            val tvQuyuChild = view.findViewById<TextView>(R.id.tv_quyu_child)
            val tvFujin = view.findViewById<TextView>(R.id.tv_fujin)
            val tvChongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = view.findViewById<ImageView>(R.id.iv_sure)

            tvQuyuChild.clickDelay {


                tvQuyuChild.isSelected = true
                tvFujin.isSelected = false


                // Copies the region entries into the displayed list in place, so the adapter bound
                // to cityDataList sees them.
                cityDataList.clear()
                cityDataList.addAll(cityDataList2)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
            }
            tvFujin.clickDelay {//附近
                cityDataList.clear()
                cityDataList.addAll(distanceList)

                recyclerViewPop!!.adapter!!.notifyDataSetChanged()


                tvQuyuChild.isSelected = false
                tvFujin.isSelected = true

            }

            tvChongzhi.clickDelay {
                // Clears every choice and reselects the first row of each source list. It indexes
                // [0] directly, so both cityDataList2 and distanceList need at least one entry.
                for (bean: CityTreeMT.DataBean in cityDataList2) {
                    bean.isSelected = false
                }
                cityDataList2[0].isSelected = true

                for (bean: CityTreeMT.DataBean in distanceList) {
                    bean.isSelected = false
                }
                distanceList[0].isSelected = true

                recyclerViewPop!!.adapter!!.notifyDataSetChanged()

                /**区域筛选 */
                zuFangBean!!.regionId = null
                /**距离 */
                zuFangBean!!.distance = null
            }
            // Closes the panel, then writes the choice of whichever tab is active. Region and
            // distance exclude each other: setting one clears the other. If several rows are
            // selected the last one wins, and the list is not reloaded here.
            ivSure.clickDelay {
                if (popWindow != null) {
                    if (popWindow!!.isShowing) popWindow!!.dismiss()
                }

                if (tvQuyuChild.isSelected) {//区域选中了
                    for (bean: CityTreeMT.DataBean in cityDataList2) {
                        if (bean.isSelected) {
                            if (bean.name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                zuFangBean!!.regionId = bean.id.toString()
                            }

                        }
                    }
                    zuFangBean!!.distance = null
                } else {
                    //附近选中了

                    for (bean: CityTreeMT.DataBean in distanceList) {
                        if (bean.isSelected) {
                            if (bean.name == "不限") {
                                zuFangBean!!.distance = null
                            } else {
                                zuFangBean!!.distance = bean.id.toString()
                            }

                        }
                    }
                    zuFangBean!!.regionId = null
                }


            }
            recyclerViewPop!!.layoutManager = LinearLayoutManager(context)
            recyclerViewPop!!.adapter = ShaixuanPopwindowListAdapter(cityDataList)

            setPopSetting(popWindow!!, view, 1000)

            // The tvQuyuChild click selects the region tab and fills cityDataList with regions
            // before the panel is first shown.
            tv_quyu.performClick()
            tvQuyuChild.performClick()
        }


        popWindow!!.showAsDropDown(ll_all)


    }

    /**
     * Builds the price panel once: a four-column grid of preset ranges that feeds two input boxes,
     * plus reset and confirm.
     */
    private fun showJiagePopwindow() {
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_jiage_layout, null)

            recyclerViewJiage = view.findViewById(R.id.recyclerViewJiage)

            val tvShowText = view.findViewById<TextView>(R.id.tvShowText)
            val edit_low = view.findViewById<EditText>(R.id.edit_low)
            val edit_high = view.findViewById<EditText>(R.id.edit_high)
            val tv_chongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = view.findViewById<ImageView>(R.id.iv_sure)
            tvShowText.text = "价格区间（万元）"

            recyclerViewJiage!!.layoutManager = GridLayoutManager(context, 4)
            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(jiageList)
            // Picking a preset makes it the only highlighted one and copies its bounds into the
            // boxes. A name without exactly one "-" leaves the boxes unchanged.
            jiagePopwindowListAdapter.setOnItemClickListener({ adapter, view, position ->
                for (bean: CityTreeMT.DataBean in jiageList) {
                    bean.isSelected = false
                }
                jiageList[position].isSelected = true

                val priceString = jiageList[position].name
                //价格区间格式如0-1500

                val priceArray: Array<String> = priceString.split("-").toTypedArray()
                if (priceArray.size == 2) {
                    edit_low.setText(priceArray[0])
                    edit_high.setText(priceArray[1])
                }


                adapter!!.notifyDataSetChanged()
            })
            recyclerViewJiage!!.adapter = jiagePopwindowListAdapter
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged()

            setPopSetting(popWindowjiage!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Resets the tab label, both filter bounds, the boxes and the highlight together.
            tv_chongzhi.clickDelay {
                tv_jiage.text = "价格"
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null

                edit_low.setText("")
                edit_high.setText("")


                for (bean: CityTreeMT.DataBean in jiageList) {
                    bean.isSelected = false
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }

            ivSure.clickDelay {
                // The boxes decide the bounds, not the preset, so typed values override a picked
                // range. Emptiness is checked before trimming, so a box holding only blanks sends
                // an empty string rather than null.
                if (edit_low.text.toString().isEmpty()) {
                    zuFangBean!!.minPrice = null
                } else {
                    zuFangBean!!.minPrice = edit_low.text.toString().trim { it <= ' ' }
                }
                if (edit_high.text.toString().isEmpty()) {
                    zuFangBean!!.maxPrice = null
                } else {
                    zuFangBean!!.maxPrice = edit_high.text.toString().trim { it <= ' ' }
                }



                if (popWindowjiage != null) {
                    if (popWindowjiage!!.isShowing) popWindowjiage!!.dismiss()
                }
            }
        }

        popWindowjiage!!.showAsDropDown(ll_all)

    }


    /**枚举类 */
    private fun queryEnum(showPop:Boolean) {

        // showPop is passed to EnumListObserver together with this fragment.
        mCompositeSubscription!!.add(retrofitService!!.queryEnum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EnumListObserver(this,showPop))
        )
    }

    /**
     * Builds the "more" panel once over enumMList. Each group row holds its own grid of options,
     * and the check state lives on the option beans.
     */
    internal fun showMorePopwindow() {
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_more_layout, null)

            recyclerViewMore = view.findViewById(R.id.recyclerViewMore)

            val tvChongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = view.findViewById<ImageView>(R.id.iv_sure)


            recyclerViewMore!!.layoutManager = LinearLayoutManager(context)
            val fenLeiAdapter = FenLeiAdapter(enumMList)
            recyclerViewMore!!.adapter = fenLeiAdapter
            recyclerViewMore!!.adapter!!.notifyDataSetChanged()

            setPopSetting(popWindowMore!!, view, 1000)

            // Unchecks every option in every group; each group's enumRes must be non-null.
            tvChongzhi.clickDelay {
                for (bean: EnumM.DataBean in enumMList) {
                    for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                        twoBean.isCheck = false
                    }
                }
                fenLeiAdapter.notifyDataSetChanged()
            }

            // Rebuilds the filter fields from the checks. featurePoints collects every checked
            // value. Each other listed key is cleared and then set to its last checked option, so
            // at most one value is sent. Keys not named here are ignored.
            ivSure.clickDelay {
                for (bean: EnumM.DataBean in enumMList) {
                    when (bean.key) {
                        "featurePoints" -> {
                            zuFangBean!!.featurePoints.clear()
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.featurePoints.add(twoBean.value)
                                }
                            }
                        }
                        "orientation" -> {
                            zuFangBean!!.orientation = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.orientation = twoBean.value.toString()
                                }
                            }
                        }
                        "finish" -> {
                            zuFangBean!!.finish = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.finish = twoBean.value.toString()
                                }
                            }
                        }
                        "rentTimeType" -> {
                            zuFangBean!!.rentTimeType = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.rentTimeType = twoBean.value.toString()
                                }
                            }
                        }
                        "resource" -> {
                            // Overwrites the resource set through bind; if no resource option is
                            // checked it becomes null and is left out of the request.
                            zuFangBean!!.resource = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.resource = twoBean.value.toString()
                                }
                            }
                        }
                        "elevator" -> {
                            zuFangBean!!.elevator = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.elevator = twoBean.value.toString()
                                }
                            }
                        }
                        "inDay" -> {
                            zuFangBean!!.inDay = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.inDay = twoBean.value.toString()
                                }
                            }
                        }
                        "rentWay" -> {
                            zuFangBean!!.rentWay = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.rentWay = twoBean.value.toString()
                                }
                            }
                        }
                        "seeHouseType" -> {
                            zuFangBean!!.seeHouseType = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.seeHouseType = twoBean.value.toString()
                                }
                            }
                        }
                        "waterElectricity" -> {
                            zuFangBean!!.waterElectricity = null
                            for (twoBean: EnumM.DataBean.EnumResBean in bean.enumRes!!) {
                                if (twoBean.isCheck) {
                                    zuFangBean!!.waterElectricity = twoBean.value.toString()
                                }
                            }
                        }
                    }

                }


                if (popWindowMore != null) {
                    if (popWindowMore!!.isShowing) popWindowMore!!.dismiss()
                }
            }
        }


        popWindowMore!!.showAsDropDown(ll_all)


    }

    /**
     * Builds the sort panel once. It has no confirm button: a tap applies the order and closes the
     * panel.
     */
    private fun showPaiXuPopwindow() {
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_paixu_layout, null)
            recyclerViewPaiXu = view.findViewById(R.id.recyclerViewpaixu)

            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(context)
            val paiXuPopwindowListAdapter = PaiXuPopwindowListAdapter(paixuList)
            paiXuPopwindowListAdapter.setOnItemClickListener({ adapter, view, position ->
                for (bean: CityTreeMT.DataBean in paixuList) {
                    bean.isSelected = false
                }
                paixuList[position].isSelected = true


                // The row's id becomes the order value; for example the third row sends "3".
                zuFangBean!!.order = paixuList[position].id.toString()

                adapter!!.notifyDataSetChanged()

                if (popWindowPaiXu != null) {
                    if (popWindowPaiXu!!.isShowing) popWindowPaiXu!!.dismiss()
                }
            })
            recyclerViewPaiXu!!.adapter = paiXuPopwindowListAdapter
            setPopSetting(popWindowPaiXu!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)
        }


        popWindowPaiXu!!.showAsDropDown(ll_all)


    }


    //租房列表
     inner class ZuFangListAdapter(data: List<ZuFangListBean.DataBean>) : BaseQuickAdapter<ZuFangListBean.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        /**
         * Lets code that receives this adapter, as the row click listener does, reach the
         * fragment.
         */
        val fragment get() = this@ZuFangOnMapFragment
        override fun convert(helper: BaseViewHolder, item: ZuFangListBean.DataBean) {

            // featurePointNames must be non-null for every item; a null list throws here.
            var featurePoinNames = item.featurePointNames!!

            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // A resource of exactly 1 gets the free icon; null or any other value gets the other
            // icon.
            if (null == item.resource || item.resource!!.toInt() != 1) {
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            } else {
                ivStatus.setImageResource(R.mipmap.icon_free_fang)
            }

            val tv_1 = helper.getView<TextView>(R.id.tv_1)
            val tv_2 = helper.getView<TextView>(R.id.tv_2)
            val tv_3 = helper.getView<TextView>(R.id.tv_3)
            val ll_tv = helper.getView<LinearLayout>(R.id.ll_tv)

            // firstImg must be non-null and the fragment must still have a context, since both are
            // forced with !!.
            CommonTools.showGlideImage(this@ZuFangOnMapFragment.context!!, item.firstImg!!, helper.getView(R.id.item_iv_icon))
            // Lists with more than three feature names show only the first three. A count of zero
            // hides the whole row. The row and tags are made visible again first, as a recycled row
            // may have been hidden by an earlier item.
            ll_tv.visibility = View.VISIBLE
            if (featurePoinNames.size >= 3) {
                tv_1.text = featurePoinNames[0]
                tv_2.text = featurePoinNames[1]
                tv_3.text = featurePoinNames[2]
                tv_1.visibility = View.VISIBLE
                tv_2.visibility = View.VISIBLE
                tv_3.visibility = View.VISIBLE
            } else {
                if (featurePoinNames.size == 0) {
                    ll_tv.visibility = View.GONE
                }

                if (featurePoinNames.size == 1) {
                    tv_1.text = featurePoinNames[0]
                    tv_1.visibility = View.VISIBLE
                    tv_2.visibility = View.GONE
                    tv_3.visibility = View.GONE
                }
                if (featurePoinNames.size == 2) {
                    tv_1.text = featurePoinNames[0]
                    tv_2.text = featurePoinNames[1]

                    tv_1.visibility = View.VISIBLE
                    tv_2.visibility = View.VISIBLE
                    tv_3.visibility = View.GONE
                }


            }


            // formType and orientationName are joined in as they are, so a null one appears as the
            // text "null" in the spec line.
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, item.rentPrice.toString() + "元/月")
                    .setText(R.id.item_tv_guige, item.area.toString() + "㎡" + "/" + item.formType + "/" + item.orientationName)
                    .setOnClickListener(R.id.rlAll, ZuFangListConvertClickListener(this, item))
        }
    }



     /**
      * Highlights each row from its isSelected flag; row taps go to ShaixuanConvertClickListener,
      * which gets this adapter and the item.
      */
     inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        val fragment get() = this@ZuFangOnMapFragment
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
            helper.setOnClickListener(R.id.item_tv_table, ShaixuanConvertClickListener(this, item))
        }
    }



    /**
     * Only draws the highlight; taps are handled by the item listener set where this adapter is
     * created.
     */
    inner class JiagePopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_jiage_layout, data) {
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
        }
    }

    /**
     * Every bind creates a new grid layout manager and inner adapter, so option highlights come
     * only from each option's isCheck. Option taps go to FenLeiItemClickListener with the group.
     */
    inner class FenLeiAdapter(items: List<EnumM.DataBean>) : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, items) {

        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)

            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(this@ZuFangOnMapFragment.context,4)
            val enumTwoAdapter = FenLeiTwoAdapter(item.enumRes!!)
            enumTwoAdapter.setOnItemClickListener(FenLeiItemClickListener(item))
            recyclerView.adapter = enumTwoAdapter
        }
    }

     /**
      * Shows each option's name, highlighted when isCheck is set.
      */
     inner class FenLeiTwoAdapter(data: List<EnumM.DataBean.EnumResBean>) : BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {

        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = item.name
            tvName.isSelected = item.isCheck
        }
    }

    /**
     * Uses the same row layout as the area list but adds no per-row listener; taps are handled by
     * the item listener set in showPaiXuPopwindow.
     */
    inner class PaiXuPopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
        }
    }

}
