/*
 * Finds new houses on an AMap view: listing counts appear as markers per region, town or estate
 * depending on zoom, and tapping an estate marker loads that estate's houses into a paged list
 * below the map. One XinFangShaiXuanBean holds every criterion; the five drop-down pop-ups write
 * into it and reload page 1, while zoom changes and marker taps set or clear its estate. initData
 * builds the option lists and the list adapter, wires the tabs and the map listeners, requests the
 * enum groups and the city's regions, and loads the first region counts. The MapView gets its
 * lifecycle calls through the fragment's own callbacks.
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
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.bean.XinFangShaiXuanBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_xin_or_er_shou_on_map.*
import java.math.BigDecimal
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 地图找房 新房 tab: the new-house twin of ErShouOnMapFragment. Markers come from the
 * newhouse{region,town,estate}count endpoints and the estate's houses from newhouseList.
 */
class XinFangOnMapFragment : BaseFragment() {
    /**
     * Created in initData and converted into the query map on every list request, so it must exist
     * before any pop-up confirm or marker tap.
     */
    var zuFangBean: XinFangShaiXuanBean? = null
    /**
     * Rows shown by the house list; the adapter wraps this very list, so it has to be changed in
     * place.
     */
    var zuFangList = ArrayList<XinFangListM.RowsBean>()
    /**
     * Entries behind the markers now on the map; initMap replaces it, and estate marker taps
     * search it by latitude.
     */
    var countList = ArrayList<FangOnMapNumberM.DataBean>()
    /**
     * Groups for the "more" pop-up; ll_more treats an empty list as not yet loaded and asks for it
     * again.
     */
    var enumMList = ArrayList<EnumM.DataBean>()
    /**
     * The list the region pop-up shows; it is refilled in place from cityDataList2 or distanceList
     * when the pop-up switches sides.
     */
    var cityDataList = ArrayList<CityTreeMT.DataBean>()
    /**
     * The full region list kept apart so the shown list can switch back to it; reset in the region
     * pop-up needs at least one entry here.
     */
    var cityDataList2 = ArrayList<CityTreeMT.DataBean>()
    /**
     * Distance options: id 0 ("不限") is preselected and sends no distance, while ids 1 to 4 are
     * sent as the distance value.
     */
    var distanceList = ArrayList<CityTreeMT.DataBean>()
    /**
     * Price presets in 万元, whose names are split on '-' to fill the two price boxes.
     */
    var jiageList = ArrayList<CityTreeMT.DataBean>()
    /**
     * Sort options; the id of the chosen one is sent as order.
     */
    var paixuList = ArrayList<CityTreeMT.DataBean>()
    /**
     * Room counts; the id is sent as formTypeRoom, with 6 standing for more than five rooms.
     */
    var fangXingList = ArrayList<CityTreeMT.DataBean>()
    /**
     * Each pop-up is built on its first opening and reused afterwards, so its selections survive
     * closing it.
     */
    var popWindow: PopupWindow? = null
    var popWindowjiage: PopupWindow? = null
    var popWindowfangxing: PopupWindow? = null
    var popWindowMore: PopupWindow? = null
    var popWindowPaiXu: PopupWindow? = null
    /**
     * The zoom last handled by onCameraChangeFinish. It starts at 11, matching the initial zoomTo,
     * so the first camera settle returns early instead of requesting the region counts a second
     * time.
     */
    private var correntZoom = 11f

    override fun initView(): Int {
        return R.layout.fragment_xin_or_er_shou_on_map
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // MapView must receive the fragment's lifecycle callbacks; creating it here also passes on
        // any saved map state.
        mapView2.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView2.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map lives in the view, so it is destroyed together with the view.
        mapView2.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the map's own state in the fragment's bundle, which onCreate above gets back.
        mapView2.onSaveInstanceState(outState)
    }

    override fun initData() {
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        // The distance side opens with 不限 highlighted, matching no distance in the criteria.
        distanceList[0].isSelected = true

        paixuList.add(CityTreeMT.DataBean(1, "发布时间倒叙"))
        paixuList.add(CityTreeMT.DataBean(2, "价格从低到高"))
        paixuList.add(CityTreeMT.DataBean(3, "价格从高到低"))
        paixuList.add(CityTreeMT.DataBean(4, "面积从低到高"))
        paixuList.add(CityTreeMT.DataBean(5, "面积从高到低"))

        fangXingList.add(CityTreeMT.DataBean(1, "一室"))
        fangXingList.add(CityTreeMT.DataBean(2, "两室"))
        fangXingList.add(CityTreeMT.DataBean(3, "三室"))
        fangXingList.add(CityTreeMT.DataBean(4, "四室"))
        fangXingList.add(CityTreeMT.DataBean(5, "五室"))
        fangXingList.add(CityTreeMT.DataBean(6, "五室以上"))

        jiageList.add(CityTreeMT.DataBean(1, "0-30"))
        jiageList.add(CityTreeMT.DataBean(2, "30-60"))
        jiageList.add(CityTreeMT.DataBean(3, "60-100"))
        jiageList.add(CityTreeMT.DataBean(4, "100-200"))
        jiageList.add(CityTreeMT.DataBean(5, "200-400"))
        jiageList.add(CityTreeMT.DataBean(6, "400-600"))
        jiageList.add(CityTreeMT.DataBean(7, "600-1000"))
        jiageList.add(CityTreeMT.DataBean(8, "1000-90000"))

        // With no rows the adapter shows the shared empty view instead of a blank list.
        val fangListAdapter = XinFangListAdapter(zuFangList)
        fangListAdapter.setEmptyView(CommonTools.getEmptyView(context))
        recyclerViewZuFangList.layoutManager = LinearLayoutManager(context)
        recyclerViewZuFangList.adapter = fangListAdapter

        // As in the twins, a tap on the region tab closes its popup only while the price tab is
        // the one marked selected; otherwise the popup is shown.
        ll_quyu.clickDelay {
            // A tap while the region pop-up is showing and this tab is already selected closes the
            // pop-up; any other tap shows it.
            if (popWindow != null && popWindow!!.isShowing && ll_quyu.isSelected) popWindow!!.dismiss() else showPopwindow()
            // Runs after the check above, so isSelected there reflects the tab chosen before this
            // tap.
            selectTab(ll_quyu)
        }
        ll_jiage.clickDelay {
            showJiagePopwindow()
            selectTab(ll_jiage)
        }
        ll_fangxing.clickDelay {
            selectTab(ll_fangxing)
            showfangxingPopwindow()
        }
        ll_more.clickDelay {
            selectTab(ll_more)
            // Opens the cached groups, or asks for them again with showPop set to true when none
            // have arrived.
            if (enumMList.size > 0) showMorePopwindow() else queryEnum(true)
        }
        ll_paixu.clickDelay {
            selectTab(ll_paixu)
            showPaiXuPopwindow()
        }
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The refresh and load-more indicators stop after 400 ms, whenever the request
                // itself ends.
                smartRefreshLayout.finishLoadmore(400)
                // Load-more moves to the next page inside getZuFangList.
                getZuFangList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                getZuFangList(Constans.refresh)
            }
        })

        // Both requests start before the map is set up: the enum groups without opening a pop-up,
        // and the regions of the current city.
        queryEnum(false)
        cityRegions()
        // The criteria start from the current city and location held in Constans.
        zuFangBean = XinFangShaiXuanBean()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        val latLng = LatLng(BigDecimal(Constans.latitude).toDouble(), BigDecimal(Constans.longitude).toDouble())
        // Zoom is set first; since correntZoom is already 11, the camera settle that follows
        // returns early.
        mapView2.map.moveCamera(CameraUpdateFactory.zoomTo(correntZoom))
        // Marks the current location; the next initMap call clears it together with the old
        // counts.
        mapView2.map.addMarker(MarkerOptions().position(latLng).title(""))
        mapView2.map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        mapView2.map.uiSettings.isZoomControlsEnabled = false
        mapView2.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }

            // Below zoom 14 the markers count by region, 14 to 16 by town, above 16 by estate;
            // only a change of zoom reloads them and drops the estate picked from a marker.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // A pan keeps the zoom and returns here without reloading. For example, 15 to 15
                // does nothing, while a pinch from 15 to 16.5 takes the estate branch.
                if (correntZoom == cameraPosition!!.zoom) {
                    return
                }
                when {
                    cameraPosition.zoom < 14 -> {
                        newhouseregioncount()
                        smartRefreshLayout.visibility = View.GONE
                    }
                    // Zoom 16 itself still counts by town; only the estate branch leaves the house
                    // list visible if it already was.
                    cameraPosition.zoom <= 16 -> {
                        newhousetowncount()
                        smartRefreshLayout.visibility = View.GONE
                    }
                    else -> newhouseestatecount()
                }
                // A new zoom level drops the estate filter, so later list loads are not tied to an
                // estate no longer picked.
                zuFangBean!!.estate = null
                zuFangBean!!.estateId = null
                // Stored last, so marker taps see the level the markers on screen were drawn for.
                correntZoom = cameraPosition.zoom
            }
        })
        // A region marker zooms to 14 and a town marker to 17; an estate marker lists that
        // estate's houses (matched by latitude, as in the twins).
        mapView2.map.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                // Recentres on the tapped marker first; a zoom jump below then settles the camera,
                // and onCameraChangeFinish loads the next level's counts.
                mapView2.map.moveCamera(CameraUpdateFactory.changeLatLng(marker!!.position))
                when {
                    // The branch follows correntZoom, the level the markers were drawn at, rather
                    // than the live zoom. For example, a region marker tapped at 12 zooms to 14
                    // and town counts load.
                    correntZoom < 14 -> {
                        mapView2.map.moveCamera(CameraUpdateFactory.zoomTo(14f))
                        smartRefreshLayout.visibility = View.GONE
                    }
                    correntZoom <= 16 -> {
                        // 17 is above 16, so the settle that follows loads estate counts.
                        mapView2.map.moveCamera(CameraUpdateFactory.zoomTo(17f))
                        smartRefreshLayout.visibility = View.GONE
                    }
                    else -> {
                        smartRefreshLayout.visibility = View.VISIBLE
                        // The loop does not stop at a match, so the last entry with the same
                        // latitude wins; with no match the estate criteria keep whatever they
                        // held.
                        for (bean in countList) {
                            if (marker.position.latitude == bean.latitude) {
                                zuFangBean!!.estate = bean.estate
                                zuFangBean!!.estateId = bean.estateId.toString()
                            }
                        }
                        // Loads page 1 of that estate's houses.
                        getZuFangList(Constans.refresh)
                    }
                }
                // Returning true marks the tap as handled by this listener.
                return true
            }
        })
        newhouseregioncount()
    }

    private fun selectTab(tab: View) {
        // Leaves exactly one of the five tabs selected; the region tab's close-on-second-tap check
        // depends on this.
        for (v in arrayOf(ll_quyu, ll_jiage, ll_fangxing, ll_more, ll_paixu)) v.isSelected = v == tab
    }

    private fun getZuFangList(freshType: Int) {
        // A refresh restarts at page 1 and anything else asks for the next page; for example, two
        // load-mores after a refresh request pages 2 and then 3.
        if (freshType == Constans.refresh) pageNo = 1 else pageNo++
        val map: Map<String, Any> = Gson().fromJson(Gson().toJson(zuFangBean!!), XinFangOnMapResultMapTypeToken().type)
        showProgressDialog()
        // Asks for 10 rows per page; freshType is handed on to the observer together with the
        // response.
        mCompositeSubscription!!.add(retrofitService!!.newhouseList(map, 10, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(XinFangOnMapListObserver(this, freshType)))
    }

    /** Draws one count marker per entry; type 1 labels by region, 2 by town, otherwise by estate. */
    internal fun initMap(list: MutableList<FangOnMapNumberM.DataBean>, type: Int) {
        // clear removes every marker, including the location marker from initData; countList is
        // replaced so estate taps match the markers now drawn.
        mapView2.map.clear()
        countList.clear()
        countList.addAll(list)
        for (bean in countList) {
            val layout = LayoutInflater.from(context).inflate(R.layout.layout_map_number, null)
            // For example, type 2 with 12 listings labels the marker with the town name and 12 on
            // the line below.
            val name = when (type) {
                1 -> bean.region
                2 -> bean.town
                else -> bean.estate
            }
            layout.findViewById<TextView>(R.id.tvShow).text = name + "\n${bean.num}"
            // The marker's icon is the inflated label view turned into a bitmap.
            mapView2.map.addMarker(MarkerOptions().position(LatLng(bean.latitude, bean.longitude)).title("").icon(BitmapDescriptorFactory.fromView(layout)))
        }
    }

    /**
     * Every count request sends only the city name, and building the map also opens the progress
     * dialog; cityName must be non-null or !! throws.
     */
    private fun countParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["city"] = Constans.cityName!!
        showProgressDialog()
        return map
    }

    /**
     * The three count requests differ only in endpoint and observer; the zoom branch picks which
     * one runs.
     */
    private fun newhouseregioncount() {
        mCompositeSubscription!!.add(retrofitService!!.newhouseregioncount(countParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewHouseRegionCountObserver(this)))
    }

    private fun newhousetowncount() {
        mCompositeSubscription!!.add(retrofitService!!.newhousetowncount(countParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewHouseTownCountObserver(this)))
    }

    private fun newhouseestatecount() {
        mCompositeSubscription!!.add(retrofitService!!.newhouseestatecount(countParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewHouseEstateCountObserver(this)))
    }

    private fun cityRegions() {
        // Requests the current city's regions; Constans.cityName must be non-null here as well.
        mCompositeSubscription!!.add(retrofitService!!.cityRegions(Constans.cityName!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(XinFangOnMapCityRegionsObserver(this)))
    }

    private fun queryEnum(showPop: Boolean) {
        // showPop goes to the observer: false when called from initData, true from the "more" tab.
        mCompositeSubscription!!.add(retrofitService!!.getChaXunXinEnum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(XinFangOnMapQueryEnumObserver(this, showPop)))
    }

    /**
     * Region or distance, one at a time: the tab selected on confirm sets its own field and clears
     * the other; "不限" clears both.
     */
    private fun showPopwindow() {
        // Built only once; later calls just show the same pop-up again.
        if (popWindow == null) {
            popWindow = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_shaixuan_layout, null)
            val recyclerViewPop = view.findViewById<RecyclerView>(R.id.recyclerViewPopShaiXuan)
            val tvQuyuChild = view.findViewById<TextView>(R.id.tv_quyu_child)
            val tvFujin = view.findViewById<TextView>(R.id.tv_fujin)
            // Switches the shared list to the regions and marks that side chosen, which confirm
            // reads.
            tvQuyuChild.clickDelay {
                tvQuyuChild.isSelected = true
                tvFujin.isSelected = false
                cityDataList.clear()
                cityDataList.addAll(cityDataList2)
                recyclerViewPop.adapter!!.notifyDataSetChanged()
            }
            // Switches the shared list to the distances. Selection flags live in the beans, so
            // each side keeps its choice across switches.
            tvFujin.clickDelay {
                cityDataList.clear()
                cityDataList.addAll(distanceList)
                recyclerViewPop.adapter!!.notifyDataSetChanged()
                tvQuyuChild.isSelected = false
                tvFujin.isSelected = true
            }
            // Reset highlights the first entry of both lists and clears both criteria, but does
            // not reload the list.
            view.findViewById<TextView>(R.id.tv_chongzhi).clickDelay {
                for (bean in cityDataList2) bean.isSelected = false
                cityDataList2[0].isSelected = true
                for (bean in distanceList) bean.isSelected = false
                distanceList[0].isSelected = true
                recyclerViewPop.adapter!!.notifyDataSetChanged()
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null
            }
            view.findViewById<ImageView>(R.id.iv_sure).clickDelay {
                if (popWindow!!.isShowing) popWindow!!.dismiss()
                if (tvQuyuChild.isSelected) {
                    for (bean in cityDataList2) {
                        // If several entries are selected the last one wins; if none is, regionId
                        // keeps its old value.
                        if (bean.isSelected) zuFangBean!!.regionId = if (bean.name == "不限") null else bean.id.toString()
                    }
                    zuFangBean!!.distance = null
                } else {
                    // For example, with 2000米 selected on the distance side, confirm sends
                    // distance "2" and no regionId.
                    for (bean in distanceList) {
                        if (bean.isSelected) zuFangBean!!.distance = if (bean.name == "不限") null else bean.id.toString()
                    }
                    zuFangBean!!.regionId = null
                }
                getZuFangList(Constans.refresh)
            }
            recyclerViewPop.layoutManager = LinearLayoutManager(context)
            recyclerViewPop.adapter = ShaixuanPopwindowListAdapter(cityDataList)
            setPopSetting(popWindow!!, view, 1000)
            tv_quyu.performClick()
            // The simulated click makes the pop-up open on the region list.
            tvQuyuChild.performClick()
        }
        // Every pop-up drops down from ll_all.
        popWindow!!.showAsDropDown(ll_all)
    }

    /** A preset fills the two boxes; confirm sends what the boxes hold, an empty box as no bound. */
    private fun showJiagePopwindow() {
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_jiage_layout, null)
            val recyclerViewJiage = view.findViewById<RecyclerView>(R.id.recyclerViewJiage)
            val editLow = view.findViewById<EditText>(R.id.edit_low)
            val editHigh = view.findViewById<EditText>(R.id.edit_high)
            view.findViewById<TextView>(R.id.tvShowText).text = "价格区间（万元）"
            recyclerViewJiage.layoutManager = GridLayoutManager(context, 4)
            val jiageAdapter = PopwindowListAdapter(R.layout.item_pop_jiage_layout, jiageList)
            jiageAdapter.setOnItemClickListener { adapter, _, position ->
                for (bean in jiageList) bean.isSelected = false
                jiageList[position].isSelected = true
                // For example, "30-60" fills the boxes with 30 and 60; a name without exactly one
                // '-' leaves the boxes as they were.
                val split = jiageList[position].name.split("-")
                if (split.size == 2) {
                    editLow.setText(split[0])
                    editHigh.setText(split[1])
                }
                adapter.notifyDataSetChanged()
            }
            recyclerViewJiage.adapter = jiageAdapter
            setPopSetting(popWindowjiage!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.findViewById<TextView>(R.id.tv_chongzhi).clickDelay {
                // Reset restores the tab label and clears both bounds without reloading.
                tv_jiage.text = "价格"
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                editLow.setText("")
                editHigh.setText("")
                for (bean in jiageList) bean.isSelected = false
                jiageAdapter.notifyDataSetChanged()
            }
            view.findViewById<ImageView>(R.id.iv_sure).clickDelay {
                // For example, only 100 in the low box sends minPrice "100" and no maxPrice.
                zuFangBean!!.minPrice = if (editLow.text.toString().isEmpty()) null else editLow.text.toString().trim()
                zuFangBean!!.maxPrice = if (editHigh.text.toString().isEmpty()) null else editHigh.text.toString().trim()
                if (popWindowjiage!!.isShowing) popWindowjiage!!.dismiss()
                getZuFangList(Constans.refresh)
            }
        }
        popWindowjiage!!.showAsDropDown(ll_all)
    }

    /** A tap sets the room type at once; confirm reloads the list. */
    private fun showfangxingPopwindow() {
        if (popWindowfangxing == null) {
            popWindowfangxing = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_fangxing_layout, null)
            val recyclerViewfangxing = view.findViewById<RecyclerView>(R.id.recyclerViewJiage)
            recyclerViewfangxing.layoutManager = GridLayoutManager(context, 4)
            val fangxingAdapter = PopwindowListAdapter(R.layout.item_pop_jiage_layout, fangXingList)
            fangxingAdapter.setOnItemClickListener { adapter, _, position ->
                for (bean in fangXingList) bean.isSelected = false
                fangXingList[position].isSelected = true
                // For example, 三室 sets "3" at once, so closing without confirming still leaves it
                // in the criteria for the next load.
                zuFangBean!!.formTypeRoom = fangXingList[position].id.toString()
                adapter.notifyDataSetChanged()
            }
            recyclerViewfangxing.adapter = fangxingAdapter
            setPopSetting(popWindowfangxing!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.findViewById<TextView>(R.id.tv_chongzhi).clickDelay {
                // Reset clears the room type without reloading.
                zuFangBean!!.formTypeRoom = null
                for (bean in fangXingList) bean.isSelected = false
                fangxingAdapter.notifyDataSetChanged()
            }
            view.findViewById<ImageView>(R.id.iv_sure).clickDelay {
                if (popWindowfangxing!!.isShowing) popWindowfangxing!!.dismiss()
                getZuFangList(Constans.refresh)
            }
        }
        popWindowfangxing!!.showAsDropDown(ll_all)
    }

    /**
     * The new-house "more" groups (getChaXunXinEnum): featurePoints keeps every checked value,
     * the other keys the last checked one, as in XinFangFragment.
     */
    internal fun showMorePopwindow() {
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_more_layout, null)
            val recyclerViewMore = view.findViewById<RecyclerView>(R.id.recyclerViewMore)
            recyclerViewMore.layoutManager = LinearLayoutManager(context)
            val fenLeiAdapter = FenLeiAdapter(enumMList)
            recyclerViewMore.adapter = fenLeiAdapter
            setPopSetting(popWindowMore!!, view, 1000)
            view.findViewById<TextView>(R.id.tv_chongzhi).clickDelay {
                // Reset unchecks every option but leaves the criteria alone until confirm; every
                // group needs a non-null enumRes.
                for (bean in enumMList) for (res in bean.enumRes!!) res.isCheck = false
                fenLeiAdapter.notifyDataSetChanged()
            }
            view.findViewById<ImageView>(R.id.iv_sure).clickDelay {
                for (bean in enumMList) {
                    // For example, with values 2 and 5 checked, featurePoints becomes [2, 5],
                    // while buildingType becomes "5"; with none checked the single-value keys
                    // become null. Keys other than these four are ignored.
                    val checked = bean.enumRes!!.filter { it.isCheck }.map { it.value }
                    when (bean.key) {
                        "featurePoints" -> {
                            // Cleared first so that unchecked tags drop out.
                            zuFangBean!!.featurePoints.clear()
                            zuFangBean!!.featurePoints.addAll(checked)
                        }
                        "buildingType" -> zuFangBean!!.buildingType = checked.lastOrNull()?.toString()
                        "newBillingDate" -> zuFangBean!!.newBillingDate = checked.lastOrNull()?.toString()
                        "newDealStatus" -> zuFangBean!!.newDealStatus = checked.lastOrNull()?.toString()
                    }
                }
                if (popWindowMore!!.isShowing) popWindowMore!!.dismiss()
                getZuFangList(Constans.refresh)
            }
        }
        popWindowMore!!.showAsDropDown(ll_all)
    }

    /** Choosing a sort order applies it at once: the popup closes and the list reloads. */
    private fun showPaiXuPopwindow() {
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_paixu_layout, null)
            val recyclerViewPaiXu = view.findViewById<RecyclerView>(R.id.recyclerViewpaixu)
            recyclerViewPaiXu.layoutManager = LinearLayoutManager(context)
            val paiXuAdapter = PopwindowListAdapter(R.layout.item_pop_list_layout, paixuList)
            paiXuAdapter.setOnItemClickListener { adapter, _, position ->
                for (bean in paixuList) bean.isSelected = false
                paixuList[position].isSelected = true
                // For example, 价格从低到高 sends order "2".
                zuFangBean!!.order = paixuList[position].id.toString()
                adapter.notifyDataSetChanged()
                if (popWindowPaiXu!!.isShowing) popWindowPaiXu!!.dismiss()
                getZuFangList(Constans.refresh)
            }
            recyclerViewPaiXu.adapter = paiXuAdapter
            setPopSetting(popWindowPaiXu!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        popWindowPaiXu!!.showAsDropDown(ll_all)
    }

    inner class XinFangListAdapter(data: List<XinFangListM.RowsBean>) : BaseQuickAdapter<XinFangListM.RowsBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        /**
         * Exposes the enclosing fragment to code that holds this adapter, such as the row click
         * listener built below.
         */
        val fragment get() = this@XinFangOnMapFragment

        override fun convert(helper: BaseViewHolder, item: XinFangListM.RowsBean) {
            // resource 1 shows icon_free_fang; any other value, null included, shows the other
            // icon.
            helper.getView<ImageView>(R.id.ivStatus).setImageResource(if (item.resource == 1) R.mipmap.icon_free_fang else R.mipmap.icon_yongjin_youhui2)
            val tv = helper.getView<TextView>(R.id.item_tv_purposeName)
            tv.text = "${item.purposeName}"
            tv.visibility = View.VISIBLE
            CommonTools.showGlideImage(context!!, item.firstImg, helper.getView<ImageView>(R.id.item_iv_icon))
            // Up to three feature tags; with none the tag row is hidden.
            val names = item.featurePointNames!!
            val tags = arrayOf(R.id.item_tv_tag1, R.id.item_tv_tag2, R.id.item_tv_tag3)
            helper.getView<LinearLayout>(R.id.ll_biaoqian).visibility = if (names.isEmpty()) View.GONE else View.VISIBLE
            for (i in tags.indices) {
                val tag = helper.getView<TextView>(tags[i])
                // For example, two names show tags 1 and 2 and hide tag 3; names beyond the third
                // are not shown.
                tag.visibility = if (i < names.size) View.VISIBLE else View.GONE
                if (i < names.size) tag.text = names[i]
            }
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, "" + item.referTotalPrice + "万元")
                    .setText(R.id.item_tv_guige, "${item.region} ${item.town} /建面 ${item.minArea}-${item.maxArea}㎡")
            // Each row's click goes to a listener given this adapter and the row's data.
            helper.setOnClickListener(R.id.rlAll, XinFangOnMapListItemClickListener(this, item))
        }
    }

    inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        val fragment get() = this@XinFangOnMapFragment

        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
            // The click listener receives the adapter and the option that was tapped.
            helper.setOnClickListener(R.id.item_tv_table, ShaixuanItemClickListener(this, item))
        }
    }

    /** The price, room-type and sort lists: a name, highlighted while selected. */
    inner class PopwindowListAdapter(layoutResId: Int, data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
        }
    }

    inner class FenLeiAdapter(data: List<EnumM.DataBean>) : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)
            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            // Each group builds its own four-column grid and adapter on every bind, and its click
            // listener gets that group.
            val fenLeiTwoAdapter = FenLeiTwoAdapter(item.enumRes!!)
            fenLeiTwoAdapter.setOnItemClickListener(XinFangOnMapFenLeiItemClickListener(item))
            recyclerView.adapter = fenLeiTwoAdapter
        }
    }

    inner class FenLeiTwoAdapter(data: List<EnumM.DataBean.EnumResBean>) : BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = item.name
            // The highlight follows isCheck, the flag that reset clears and confirm reads.
            tvName.isSelected = item.isCheck
        }
    }
}
