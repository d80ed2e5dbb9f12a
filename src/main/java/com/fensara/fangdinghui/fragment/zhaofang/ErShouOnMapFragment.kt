/*
 * Shows second-hand housing counts as markers on an AMap 2D map, with a pull-to-refresh list of
 * listings and five filter popups. initData builds the static option lists, wires the filter tabs,
 * the refresh layout and the map listeners, and seeds the shared query object zuFangBean with
 * resource, city and the stored coordinates. The camera zoom picks which count request runs:
 * region, town or estate. Each request's observer is handed this fragment. Tapping an estate-level
 * marker writes that estate into zuFangBean and loads the list. Each filter popup is inflated once
 * and cached in a field, writes its choice into zuFangBean and reruns getZuFangList as a refresh.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import android.content.Intent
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
import com.amap.api.maps2d.MapView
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
import com.fensara.fangdinghui.bean.CityTreeMT.DataBean
import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.bean.ErShouFangShaiXuanBean
import com.fensara.fangdinghui.bean.FangOnMapNumberM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.math.BigDecimal
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 地图找房
 */
class ErShouOnMapFragment : BaseFragment() {


    /**
     * The shared query for the listing request. Every filter popup and the marker handler write
     * into it, and getZuFangList serializes all of it into the request parameters. It is null
     * until initData creates it, so every !! on it depends on initData having run first.
     */
    var  zuFangBean: ErShouFangShaiXuanBean? = null;
    /**
     * The backing list handed to ErShouListAdapter in initData. The adapter keeps that instance,
     * so assigning a new list to this field would leave the adapter showing the old one.
     */
    var zuFangList = ArrayList<ErShouFangListM.DataBean>()
    /**
     * Defaults to 1 and is changed through bind. initData copies it as a string into
     * zuFangBean.resource, so bind only takes effect if it is called before initData. A "resource"
     * group in the more-filters popup can later overwrite that value, or clear it.
     */
    private var  resource:Int = 1
    /**
     * The zoom level the camera last settled at; it starts at 11. It sets the first camera zoom,
     * lets onCameraChangeFinish ignore moves that keep the zoom, and chooses what a marker tap
     * does.
     */
    private var  correntZoom:Float = 11f

    /**
     * Fluent setter: it stores resource and returns this same fragment, so the call can be chained
     * onto construction, e.g. ErShouOnMapFragment().bind(2).
     */
    fun bind(resource:Int):ErShouOnMapFragment{
        this.resource = resource;
        return this;
    }



    /**
     * The AMap MapView needs the host's lifecycle events. onCreate, onResume, onDestroy and
     * onSaveInstanceState are each passed on from the matching fragment callback, and the saved
     * bundle is handed back to the map here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView2).onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mapView2).onResume()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<MapView>(R.id.mapView2).onDestroy()

    }

    /**
     * The map writes its own state into the fragment's bundle, and onActivityCreated later gives
     * that bundle back to MapView.onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<MapView>(R.id.mapView2).onSaveInstanceState(outState)
    }


    override fun initData() {

        // Options for the "nearby" tab of the region popup. The confirm handler sends an option's
        // id as distance. The 不限 entry is matched by its label and clears distance instead. Entry
        // 0 starts selected, so the tab opens with no distance limit.
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        distanceList[0].setSelected(true)


        // Sort options. The id (1 to 5) of the tapped option is sent as order. None starts
        // selected, so no order is sent until the user picks one.
        paixuList.add(CityTreeMT.DataBean(1, "发布时间倒叙"))
        paixuList.add(CityTreeMT.DataBean(2, "价格从低到高"))
        paixuList.add(CityTreeMT.DataBean(3, "价格从高到低"))
        paixuList.add(CityTreeMT.DataBean(4, "面积从低到高"))
        paixuList.add(CityTreeMT.DataBean(5, "面积从高到低"))


        // Room-count options. The id (1 to 6) of the tapped option is stored as formTypeRoom.
        fangXingList.add(CityTreeMT.DataBean(1, "一室"))
        fangXingList.add(CityTreeMT.DataBean(2, "两室"))
        fangXingList.add(CityTreeMT.DataBean(3, "三室"))
        fangXingList.add(CityTreeMT.DataBean(4, "四室"))
        fangXingList.add(CityTreeMT.DataBean(5, "五室"))
        fangXingList.add(CityTreeMT.DataBean(6, "五室以上"))



        // Price presets with "low-high" labels. Tapping one splits its label on '-' and fills the
        // two edit boxes: for example, 200-300 fills 200 and 300. Nothing reaches zuFangBean until
        // the confirm button reads those boxes.
        jiageList.add(CityTreeMT.DataBean(1, "0-200"))
        jiageList.add(CityTreeMT.DataBean(2, "200-300"))
        jiageList.add(CityTreeMT.DataBean(3, "300-400"))
        jiageList.add(CityTreeMT.DataBean(4, "400-500"))
        jiageList.add(CityTreeMT.DataBean(5, "500-800"))
        jiageList.add(CityTreeMT.DataBean(6, "800-1000"))
        jiageList.add(CityTreeMT.DataBean(7, "1000-10000"))


        // The list adapter reads zuFangList in place and shows the common empty view when there
        // are no rows.
        val fangListAdapter = ErShouListAdapter(zuFangList)
        fangListAdapter.setEmptyView(CommonTools.getEmptyView(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewZuFangList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewZuFangList).adapter = fangListAdapter

        // The region tab toggles its popup. If the popup is showing and this tab is already
        // selected, the tap closes it; in every other case the popup is shown. The tab is then
        // marked selected and the other four cleared, the same pattern each tab handler follows.
        requireView().findViewById<LinearLayout>(R.id.ll_quyu).clickDelay {

            if (popWindow != null) {
                if (popWindow!!.isShowing) {
                    if (requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected) {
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
            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = false
        }


        // Unlike the region tab, this tab always shows its popup and never closes it.
        requireView().findViewById<LinearLayout>(R.id.ll_jiage).clickDelay {
            showJiagePopwindow()
            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = false
        }
        requireView().findViewById<LinearLayout>(R.id.ll_fangxing).clickDelay {
            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = true
            showfangxingPopwindow()

        }
        // The more-filters popup is built from enums that come from the server. An empty enumMList
        // is treated as not yet loaded. In that case queryEnum is called with true, unlike the
        // false used by the startup request.
        requireView().findViewById<LinearLayout>(R.id.ll_more).clickDelay {
            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = false
            if (enumMList.size > 0) {
                showMorePopwindow()
            } else {
                queryEnum(true)
            }



        }


        requireView().findViewById<LinearLayout>(R.id.ll_paixu).clickDelay {

            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = false
            showPaiXuPopwindow()
        }

        // Each gesture closes its spinner after 400 ms, whatever the request's outcome. A refresh
        // then asks for page 1 and a load-more asks for the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(400)
                getZuFangList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                getZuFangList(Constans.refresh)
            }
        })

        // Prefetches the enum filters at startup without opening a popup. cityRegions then
        // requests the city's regions.
        queryEnum(false)

        cityRegions()
        // zuFangBean is created only here. It is seeded with resource, the current city and the
        // stored coordinates, and the filters and markers add to it later.
        zuFangBean = ErShouFangShaiXuanBean()
        zuFangBean!!.resource = resource.toString()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        val latLng = LatLng(BigDecimal(Constans.latitude).toDouble(), BigDecimal(Constans.longitude).toDouble())
        // The zoom is set before the camera is centred, and a single marker is placed at the
        // stored location. These camera moves are issued before the camera listener below is
        // registered.
        requireView().findViewById<MapView>(R.id.mapView2).map.moveCamera(CameraUpdateFactory.zoomTo(correntZoom))
        requireView().findViewById<MapView>(R.id.mapView2).map.addMarker(MarkerOptions().position(latLng).title(""))
        requireView().findViewById<MapView>(R.id.mapView2).map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        // The on-screen zoom buttons are hidden, so zoom changes come only from gestures and from
        // marker taps.
        requireView().findViewById<MapView>(R.id.mapView2).map.uiSettings.isZoomControlsEnabled = false
        // Only a finished camera change matters. The zoom band picks the request: below 14 region
        // counts, 14 through 16 town counts, above 16 estate counts. For example, zooming from 11
        // to 15 asks for town counts. The list panel is hidden in the first two bands and left as
        // it was in the third, where only an estate-marker tap shows it.
        requireView().findViewById<MapView>(R.id.mapView2).map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // A move that keeps the same zoom, such as a pan, returns early. It reloads no
                // counts and keeps the estate chosen from a marker.
                if(correntZoom == cameraPosition!!.zoom){
                    return
                }
                if (cameraPosition.zoom < 14) {
                    secondhouseregioncount()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
                } else if (cameraPosition.zoom >= 14 && cameraPosition.zoom <= 16) {
                    secondhousetowncount()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
                } else {
                    secondhouseestatecount()
                }
                // Any zoom change drops the estate chosen from a marker, so later list requests
                // are no longer tied to it. correntZoom is updated last, so the check above always
                // compares against the previous level.
                zuFangBean!!.estate = null
                zuFangBean!!.estateId = null
                correntZoom = cameraPosition.zoom
            }
        })
        // A tap centres the map on the marker, then goes one band deeper. From below 14 it zooms
        // to 14 and from 14–16 it zooms to 17, and each of these fires onCameraChangeFinish and
        // the next count request. In the deepest band it shows the list for the tapped estate
        // instead. Returning true reports the tap as handled to AMap.
        requireView().findViewById<MapView>(R.id.mapView2).map.setOnMarkerClickListener(object :AMap.OnMarkerClickListener{
            override fun onMarkerClick(marker: Marker?): Boolean {
                requireView().findViewById<MapView>(R.id.mapView2).map.moveCamera(CameraUpdateFactory.changeLatLng(marker!!.position))
                if(correntZoom < 14){
                    requireView().findViewById<MapView>(R.id.mapView2).map.moveCamera(CameraUpdateFactory.zoomTo(14f))
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
                }else if(correntZoom >= 14 && correntZoom <= 16){
                    requireView().findViewById<MapView>(R.id.mapView2).map.moveCamera(CameraUpdateFactory.zoomTo(17f))
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
                    // The tapped estate is found by comparing the marker's latitude with each
                    // entry of countList, which holds the counts last drawn by initMap. If several
                    // entries match, the last one wins. If none match, estate and estateId keep
                    // their current values.
                    for(fangOnMapNumberMBean in countList){
                        if(marker.position.latitude == fangOnMapNumberMBean.latitude){
                            zuFangBean!!.estate = fangOnMapNumberMBean.estate
                            zuFangBean!!.estateId = fangOnMapNumberMBean.estateId.toString()
                        }
                    }
                    getZuFangList(Constans.refresh)
                }
                return true
            }
        })
        // Begins with region counts, which fits the starting zoom of 11 because it lies in the
        // below-14 band.
        secondhouseregioncount()
    }


    /**
     * Builds the query map by a Gson round trip: zuFangBean goes to JSON and back into a Map. Gson
     * leaves out null fields by default, so cleared filters drop out of the request, and numbers
     * come back as Double. Pages hold 10 rows. The result goes to ErShouOnMapListObserver together
     * with fresh_type.
     */
    private fun getZuFangList(fresh_type: Int) {

        // A refresh starts again at page 1 and a load-more moves to the next page. pageNo is
        // advanced before the request runs and is rolled back if a load-more fails.
        if (fresh_type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo += 1
        }
        val json = Gson().toJson(zuFangBean!!)
        val map: Map<String, Any> = Gson().fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.secondhouseList(map, 10, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErShouOnMapListObserver(this, fresh_type)))
    }
    /**
     * The counts currently drawn on the map, kept in the same order as initMap added the markers.
     * The marker handler searches it to map a tapped marker back to its estate.
     */
    var countList = ArrayList<FangOnMapNumberM.DataBean>();

   /** Draws one count marker per entry; type 1 labels by region, 2 by town, otherwise by estate. */
   internal fun initMap(list:MutableList<FangOnMapNumberM.DataBean>,type:Int){
       // map.clear() removes every marker, including the location marker placed in initData, so
       // only the new counts stay on the map. countList is replaced at the same time so it matches
       // the markers shown.
       requireView().findViewById<MapView>(R.id.mapView2).map.clear()
       countList.clear()
        countList.addAll(list)
        for (dataBean in countList){
            // Each marker icon is drawn from a freshly inflated view showing the name and the
            // count on two lines, for example an estate name above "12".
            val layout = LayoutInflater.from(requireContext()).inflate(R.layout.layout_map_number, null);
             val tvcontent = layout.findViewById<TextView>(R.id.tvShow);

            var name:String =
                    when (type) {
                        0 -> {
                            dataBean.estate
                        }
                        1 -> {
                            dataBean.region
                        }
                        2 -> {
                            dataBean.town
                        }
                        else -> dataBean.estate
                    }

            tvcontent.text =name + "\n${dataBean.num}"
            requireView().findViewById<MapView>(R.id.mapView2).map.addMarker(MarkerOptions().position(LatLng(dataBean.latitude, dataBean.longitude)).title("").icon(BitmapDescriptorFactory.fromView(layout)))
        }
    }

    /**
     * The three count requests differ only in endpoint and observer. Each sends only the city
     * name, with no map bounds, and opens the progress dialog before the request starts.
     */
    private fun secondhouseregioncount() {
        val map = HashMap<String, Any>()
        map["city"] = Constans.cityName!!
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.secondhouseregioncount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SecondHouseRegionCountObserver(this)))
    }
    /**
     * Town-level counts, requested when the zoom settles from 14 through 16.
     */
    private fun secondhousetowncount() {
        val map = HashMap<String, Any>()
        map["city"] = Constans.cityName!!
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.secondhousetowncount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SecondHouseTownCountObserver(this)))
    }
    /**
     * Estate-level counts, requested when the zoom settles above 16. Their markers are the ones
     * that lead to the listing page.
     */
    private fun secondhouseestatecount() {
        val map = HashMap<String, Any>()
        map["city"] = Constans.cityName!!
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.secondhouseestatecount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SecondHouseEstateCountObserver(this)))
    }

    /**
     * Requests the city's regions and hands the result to ErShouOnMapCityRegionsObserver. Unlike
     * the count requests, it opens no progress dialog.
     */
    private fun cityRegions() {
        mCompositeSubscription!!.add(retrofitService!!.cityRegions(Constans.cityName!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErShouOnMapCityRegionsObserver(this)))

    }


    /**
     * Builds the region/nearby popup on first use and reuses it afterwards, so its listeners and
     * selections last between openings. The adapter shows cityDataList, and the two tabs fill it
     * from cityDataList2 or from distanceList. The same DataBean objects are copied across, so a
     * tick in the shown list also marks the source list that confirm reads.
     */
    private fun showPopwindow() {
        if (popWindow == null) {
            popWindow = PopupWindow(requireContext())
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.pop_shaixuan_layout, null)
            recyclerViewPop = inflate.findViewById(R.id.recyclerViewPopShaiXuan)
            val tv_quyu_child: TextView = inflate.findViewById(R.id.tv_quyu_child)
            val tv_fujin: TextView = inflate.findViewById(R.id.tv_fujin)
            val tv_chongzhi: TextView = inflate.findViewById(R.id.tv_chongzhi)
            val iv_sure: ImageView = inflate.findViewById(R.id.iv_sure)
            // Shows the region items. Only references are copied, so the selection stays on the
            // shared beans.
            tv_quyu_child.clickDelay {
                tv_quyu_child.isSelected = true
                tv_fujin.isSelected = false
                cityDataList.clear()
                cityDataList.addAll(cityDataList2)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()

            }
            tv_fujin.clickDelay {
                cityDataList.clear()
                cityDataList.addAll(distanceList)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                tv_quyu_child.isSelected = false
                tv_fujin.isSelected = true
            }
            // Reset selects entry 0 in both lists and clears both regionId and distance. It does
            // not reload; the list changes only after confirm.
            tv_chongzhi.clickDelay {
                for (dataBean in cityDataList2) {
                    dataBean.isSelected = false
                }
                cityDataList2[0].isSelected = true

                for (dataBean in distanceList) {
                    dataBean.isSelected = false
                }
                distanceList[0].isSelected = true

                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null


            }
            // Only the tab showing when confirm is pressed is applied. The region tab sets
            // regionId and clears distance, and the nearby tab does the reverse, so the two are
            // never sent together. The 不限 entry maps to null; picking 2000米, for example, sends
            // distance "2". Each confirm reloads from page 1.
            iv_sure.clickDelay {
                if (popWindow != null) {
                    if (popWindow!!.isShowing) {
                        popWindow!!.dismiss()
                    }
                }
                if (tv_quyu_child.isSelected) {
                    for (dataBean in cityDataList2) {
                        if (dataBean.isSelected) {
                            val name = dataBean.name
                            if (name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                zuFangBean!!.regionId = dataBean.id.toString()
                            }
                        }
                    }
                    zuFangBean!!.distance = null

                } else {
                    for (dataBean in distanceList) {
                        if (dataBean.isSelected) {
                            val name = dataBean.name
                            if (name == "不限") {
                                zuFangBean!!.distance = null
                            } else {
                                zuFangBean!!.distance = dataBean.id.toString()
                            }
                        }
                    }
                    zuFangBean!!.regionId = null

                }
                getZuFangList(Constans.refresh)
            }

            // The adapter is attached before the performClick calls below, because tv_quyu_child's
            // handler calls notifyDataSetChanged on it. The handler runs only after the adapter is
            // set.
            recyclerViewPop!!.layoutManager = LinearLayoutManager(requireContext())
            val shaixuanPopwindowListAdapter = ShaixuanPopwindowListAdapter(cityDataList)
            recyclerViewPop!!.adapter = shaixuanPopwindowListAdapter
            setPopSetting(popWindow!!, inflate, 1000)
            requireView().findViewById<TextView>(R.id.tv_quyu).performClick()
            tv_quyu_child.performClick()

        }
        // Each call shows the cached popup just below ll_all, whether it was built now or earlier.
        popWindow!!.showAsDropDown(requireView().findViewById(R.id.ll_all))
    }

    /**
     * Price popup, built once. A preset only fills the edit boxes, and confirm reads the boxes, so
     * typed values and presets go the same way. An empty box clears that bound, and other text is
     * sent trimmed. Reset clears both bounds and the preset ticks and restores the tab text, but
     * does not reload.
     */
    private fun showJiagePopwindow() {
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(requireContext())
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.pop_jiage_layout, null)
            recyclerViewJiage = inflate.findViewById(R.id.recyclerViewJiage)
            val tvShowText: TextView = inflate.findViewById(R.id.tvShowText)
            val edit_low: EditText = inflate.findViewById(R.id.edit_low)
            val edit_high: EditText = inflate.findViewById(R.id.edit_high)
            val tv_chongzhi: TextView = inflate.findViewById(R.id.tv_chongzhi)
            val iv_sure: ImageView = inflate.findViewById(R.id.iv_sure)
            tvShowText.text = "价格区间（万元）"
            recyclerViewJiage!!.layoutManager = GridLayoutManager(requireContext(), 4)
            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(jiageList)
            jiagePopwindowListAdapter.setOnItemClickListener { adapter, view, position ->
                for (dataBean in jiageList) {
                    dataBean.isSelected = false
                }
                jiageList[position].isSelected = true
                val name = jiageList[position].name
                val split = name.split("-")
                // A label without exactly one '-' leaves the boxes as they are; every preset label
                // has one.
                if (split.size == 2) {
                    edit_low.setText(split[0])
                    edit_high.setText(split[1])
                }
                adapter.notifyDataSetChanged()
            }
            recyclerViewJiage!!.adapter = jiagePopwindowListAdapter
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowjiage!!, inflate, ViewGroup.LayoutParams.WRAP_CONTENT)
            tv_chongzhi.clickDelay {
                requireView().findViewById<TextView>(R.id.tv_jiage).text = "价格"
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                edit_low.setText("")
                edit_high.setText("")
                for (dataBean in jiageList) {
                    dataBean.isSelected = false
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }
            iv_sure.clickDelay {
                if (edit_low.text.toString().length == 0) {
                    zuFangBean!!.minPrice = null
                } else {
                    zuFangBean!!.minPrice = edit_low.text.toString().trim()
                }
                if (edit_high.text.toString().length == 0) {
                    zuFangBean!!.maxPrice = null
                } else {
                    zuFangBean!!.maxPrice = edit_high.text.toString().trim()

                }
                if (popWindowjiage != null) {
                    if (popWindowjiage!!.isShowing) {
                        popWindowjiage!!.dismiss()
                    }
                }
                // The price bounds are written before the reload, so the refreshed page uses them.
                getZuFangList(Constans.refresh)
            }

        }
        popWindowjiage!!.showAsDropDown(requireView().findViewById(R.id.ll_all))
    }

    /**
     * Room-count popup, built once. Its list is looked up under the id recyclerViewJiage and drawn
     * with the price adapter. A tap writes formTypeRoom at once, so the choice counts even if the
     * popup is closed without confirm; confirm only reloads. Tapping the chosen option again keeps
     * it selected, and only reset clears it.
     */
    private fun showfangxingPopwindow() {
        if (popWindowfangxing == null) {
            popWindowfangxing = PopupWindow(requireContext())
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.pop_fangxing_layout, null)
            recyclerViewfangxing = inflate.findViewById(R.id.recyclerViewJiage)
            val tv_chongzhi: TextView = inflate.findViewById(R.id.tv_chongzhi)
            val iv_sure: ImageView = inflate.findViewById(R.id.iv_sure)
            recyclerViewfangxing!!.layoutManager = GridLayoutManager(requireContext(), 4)
            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(fangXingList)
            jiagePopwindowListAdapter.setOnItemClickListener { adapter, view, position ->
                for (dataBean in fangXingList) {
                    dataBean.isSelected = false
                }
                fangXingList[position].isSelected = true
                zuFangBean!!.formTypeRoom = fangXingList[position].id.toString()
                adapter.notifyDataSetChanged()
            }
            recyclerViewfangxing!!.adapter = jiagePopwindowListAdapter
            recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowfangxing!!, inflate, ViewGroup.LayoutParams.WRAP_CONTENT)
            tv_chongzhi.clickDelay {
                zuFangBean!!.formTypeRoom = null
                for (dataBean in fangXingList) {
                    dataBean.isSelected = false
                }
                recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            }
            iv_sure.clickDelay {
                if (popWindowfangxing != null) {
                    if (popWindowfangxing!!.isShowing) {
                        popWindowfangxing!!.dismiss()
                    }
                }
                getZuFangList(Constans.refresh)
            }


        }
        popWindowfangxing!!.showAsDropDown(requireView().findViewById(R.id.ll_all))
    }

    /**
     * Loads the filter groups for the more popup. showPop is passed on to
     * ErShouOnMapQueryEnumObserver unchanged.
     */
    private fun queryEnum(showPop: Boolean) {
        mCompositeSubscription!!.add(retrofitService!!.getChaXunErShouEnum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErShouOnMapQueryEnumObserver(this, showPop))
        )
    }
    /**
     * Filter groups from the server. Each one has a key, a name, a radio flag and options
     * (enumRes) whose isCheck holds the user's ticks. The more tab treats an empty list as not yet
     * loaded.
     */
    var enumMList = ArrayList<EnumM.DataBean>()
    var recyclerViewMore: RecyclerView?=null
    var popWindowMore: PopupWindow?=null
    /**
     * Unlike the other popup builders it is not private. It is built once over enumMList, and
     * FenLeiAdapter shows each group with a nested grid of options.
     */
    internal fun showMorePopwindow() {
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(requireContext())
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.pop_more_layout, null)
            recyclerViewMore = inflate.findViewById(R.id.recyclerViewMore)
            val tv_chongzhi: TextView = inflate.findViewById(R.id.tv_chongzhi)
            val iv_sure: ImageView = inflate.findViewById(R.id.iv_sure)
            recyclerViewMore!!.layoutManager = LinearLayoutManager(requireContext())
            val pricePopwindowListAdapter = FenLeiAdapter(enumMList)
            recyclerViewMore!!.adapter = pricePopwindowListAdapter
            recyclerViewMore!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowMore!!, inflate, 1000)
            // Reset unticks every option in every group but leaves zuFangBean untouched until the
            // next confirm.
            tv_chongzhi.clickDelay {
                for (enumMBean in enumMList) {
                    val enumRes = enumMBean.enumRes!!
                    for (resBean in enumRes) {
                        resBean.isCheck = false
                    }
                }
                pricePopwindowListAdapter.notifyDataSetChanged()
            }
            // Confirm rebuilds each known field from the ticks. Each field is cleared first, then
            // set from the ticked options, so for a single-value field the last ticked option in
            // list order wins. If a "resource" group has nothing ticked, the resource set by bind
            // is cleared. Groups with a null or unknown key are skipped.
            iv_sure.clickDelay {
                for (enumMBean in enumMList) {
                    val key = enumMBean.key
                    if (key == null) {
                    } else {
                        when (key) {
                            "featurePoints" -> {
                                // The only multi-value field: all ticked values are kept, in
                                // option order.
                                zuFangBean!!.featurePoints.clear()
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.featurePoints.add(resBean.value)
                                    }
                                }
                            }
                            "orientation" -> {
                                zuFangBean!!.orientation = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.orientation = resBean.value.toString()
                                    }
                                }
                            }
                            "finish" -> {
                                zuFangBean!!.finish = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.finish = resBean.value.toString()
                                    }
                                }
                            }
                            "buildingArea" -> {
                                zuFangBean!!.buildingArea = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.buildingArea = resBean.value.toString()
                                    }
                                }
                            }
                            "buildingType" -> {
                                zuFangBean!!.buildingType = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.buildingType = resBean.value.toString()
                                    }
                                }
                            }
                            "supplyHeating" -> {
                                zuFangBean!!.supplyHeating = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.supplyHeating = resBean.value.toString()
                                    }
                                }
                            }
                            "resource" -> {
                                zuFangBean!!.resource = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.resource = resBean.value.toString()
                                    }
                                }
                            }
                            "purpose" -> {
                                zuFangBean!!.purpose = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.purpose = resBean.value.toString()
                                    }
                                }
                            }
                            "elevator" -> {
                                zuFangBean!!.elevator = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.elevator = resBean.value.toString()
                                    }
                                }
                            }
                            "ownership" -> {
                                zuFangBean!!.ownership = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.ownership = resBean.value.toString()
                                    }
                                }
                            }
                            "floorAge" -> {
                                zuFangBean!!.floorAge = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.floorAge = resBean.value.toString()
                                    }
                                }
                            }
                            "floorLocaltion" -> {
                                zuFangBean!!.floorLocaltion = null
                                for (resBean in enumMBean.enumRes!!) {
                                    if (resBean.isCheck) {
                                        zuFangBean!!.floorLocaltion = resBean.value.toString()
                                    }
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
        popWindowMore!!.showAsDropDown(requireView().findViewById(R.id.ll_all))
    }

    /**
     * Sort popup, built once. It has no confirm button: a tap stores the option id as order,
     * closes the popup and reloads from page 1 at once.
     */
    private fun showPaiXuPopwindow() {
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(requireContext())
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.pop_paixu_layout, null)
            recyclerViewPaiXu = inflate.findViewById(R.id.recyclerViewpaixu)
            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(requireContext())
            val cangxinUhuxingpopwindowlistAdapter = PaiXuPopwindowListAdapter(paixuList)
            cangxinUhuxingpopwindowlistAdapter.setOnItemClickListener { adapter, view, position ->
                for (dataBean in paixuList) {
                    dataBean.isSelected = false
                }
                paixuList[position].isSelected = true
                zuFangBean!!.order = paixuList[position].id.toString()
                adapter.notifyDataSetChanged()
                if (popWindowPaiXu != null) {
                    if (popWindowPaiXu!!.isShowing) {
                        popWindowPaiXu!!.dismiss()
                    }
                }
                getZuFangList(Constans.refresh)

            }
            recyclerViewPaiXu!!.adapter = cangxinUhuxingpopwindowlistAdapter
            setPopSetting(popWindowPaiXu!!, inflate, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
        popWindowPaiXu!!.showAsDropDown(requireView().findViewById(R.id.ll_all))
    }

    /**
     * The fragment's layout. Every id looked up through requireView comes from it.
     */
    override fun initView(): Int {
        return R.layout.fragment_xin_or_er_shou_on_map
    }


    /**
     * The popups and their lists are created on first use by the show methods and kept for the
     * fragment's life, so each popup keeps its state between openings.
     */
    var popWindow: PopupWindow? = null
    var recyclerViewPop: RecyclerView? = null
    /**
     * What the region popup shows at the moment: a copy of either cityDataList2 or distanceList,
     * holding the same item objects.
     */
    var cityDataList = ArrayList<DataBean>()
    /**
     * The city's region items. The region popup's confirm and reset read and set their selection.
     */
    var cityDataList2 = ArrayList<DataBean>()
    var popWindowjiage: PopupWindow? = null
    var recyclerViewJiage: RecyclerView? = null
    var popWindowfangxing: PopupWindow? = null
    var recyclerViewfangxing: RecyclerView? = null
    var popWindowPaiXu: PopupWindow? = null
    var recyclerViewPaiXu: RecyclerView? = null
    var distanceList = ArrayList<DataBean>()
    var jiageList = ArrayList<DataBean>()
    var paixuList = ArrayList<DataBean>()
    var fangXingList = ArrayList<DataBean>()


    /**
     * Row adapter for listing results. A row with resource exactly 1 gets icon_free_fang, and
     * every other row, including one with a null resource, gets icon_yongjin_youhui2. The spec
     * line joins area, layout and orientation with '/', and the price gets a 万元 suffix.
     */
    inner class ErShouListAdapter(data: MutableList<ErShouFangListM.DataBean>) : BaseQuickAdapter<ErShouFangListM.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        // Exposes the enclosing fragment to code that holds the adapter.
        val fragment get() = this@ErShouOnMapFragment
        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus);
            if(item.resource == null || item.resource != 1){
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }else{
                ivStatus.setImageResource(R.mipmap.icon_free_fang)
            }
            val tv_property_tag1: TextView = helper.getView(R.id.tv_property_tag1)
            val tv_property_tag2: TextView = helper.getView(R.id.tv_property_tag2)
            val tv_property_tag3: TextView = helper.getView(R.id.tv_property_tag3)
            val ll_fenlei = helper.getView<LinearLayout>(R.id.ll_fenlei)
            val firstImg = helper.getView<ImageView>(R.id.item_iv_icon)
            CommonTools.showGlideImage(requireContext(), item.firstImg,firstImg)
            // Up to three feature tags are shown. Any layout of three or more tags displays the
            // first three. With zero tags the whole tag row is hidden; it is set back to visible
            // first, as the view may be reused.
            val property_tag = item.featurePointNames!!
            ll_fenlei.visibility = View.VISIBLE
            when {
                property_tag.size >= 3 -> {
                    tv_property_tag1.text = property_tag[0]
                    tv_property_tag2.text = property_tag[1]
                    tv_property_tag3.text = property_tag[2]
                    tv_property_tag1.visibility = View.VISIBLE
                    tv_property_tag2.visibility = View.VISIBLE
                    tv_property_tag3.visibility = View.VISIBLE
                }
                property_tag.size == 0 -> ll_fenlei.visibility = View.GONE
                property_tag.size == 1 -> {
                    tv_property_tag1.text = property_tag[0]
                    tv_property_tag1.visibility = View.VISIBLE
                    tv_property_tag2.visibility = View.GONE
                    tv_property_tag3.visibility = View.GONE
                }
                property_tag.size == 2 -> {
                    tv_property_tag1.text = property_tag[0]
                    tv_property_tag2.text = property_tag[1]
                    tv_property_tag1.visibility = View.VISIBLE
                    tv_property_tag2.visibility = View.VISIBLE
                    tv_property_tag3.visibility = View.GONE
                }
            }
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, item.totalPrice.toString() + "万元")
                    .setText(R.id.item_tv_guige, item.area.toString() + "㎡/" + item.formType + "/" + item.orientationName)

            // A new listener is bound on every bind. It holds this adapter and the row's item, so
            // a tap acts on that row.
            helper.setOnClickListener(R.id.rlAll, ErShouOnMapListItemClickListener(this, item))
        }
    }

    /**
     * Single-choice list for the region popup. Each bound row gets its own listener with a 500 ms
     * guard against repeated taps. The listener selects the item by finding it in cityDataList.
     * That list shares its objects with cityDataList2 or distanceList, so confirm sees the choice.
     */
    inner class ShaixuanPopwindowListAdapter(data: List<DataBean>) : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        val fragment get() = this@ErShouOnMapFragment
        override fun convert(helper: BaseViewHolder, item: DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            val tv: TextView = helper.getView(R.id.item_tv_table)
            tv.isSelected = item.isSelected
            helper.setOnClickListener(R.id.item_tv_table, object : View.OnClickListener {
                var clickDelayTimestamp: Long = 0
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    // Example: taps at 0 ms and 300 ms handle only the first, and a third at 600
                    // ms is handled. The timestamp starts at 0 and each rebind makes a new
                    // listener, so the first tap after a bind always passes.
                    if (currentTime - clickDelayTimestamp > 500) {
                        clickDelayTimestamp = currentTime

                        for (info in cityDataList) {
                            info.isSelected = false
                        }
                        // Everything is cleared first and then the tapped item is marked, so
                        // exactly one entry stays selected.
                        cityDataList[cityDataList.indexOf(item)].isSelected = true
                        recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    /**
     * Shows a label with its selection state. Both the price presets and the room counts use it,
     * and their tap logic lives in the popup builders.
     */
    inner class JiagePopwindowListAdapter(data: List<DataBean>) : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_pop_jiage_layout, data) {
        override fun convert(helper: BaseViewHolder, item: DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            val tv: TextView = helper.getView(R.id.item_tv_table)
            tv.isSelected = item.isSelected
        }
    }

    /**
     * One row per filter group, with a nested four-column grid of its options that is rebuilt on
     * each bind. In a radio group every option is unticked before the tapped one flips, so tapping
     * the ticked option leaves it ticked. In other groups a tap simply toggles the option.
     */
    inner class FenLeiAdapter(data: MutableList<EnumM.DataBean>) : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)
            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(context,4)

            val fenLeiTwoAdapter = FenLeiTwoAdapter(item.enumRes!!)

            fenLeiTwoAdapter.setOnItemClickListener { adapter, view, position ->
                if (item.radio) {
                    for (resBean in item.enumRes!!) {
                        resBean.isCheck = false
                    }

                }
                val resBean = item.enumRes!![position]
                resBean.isCheck = !resBean.isCheck
                adapter.notifyDataSetChanged()
            }

            recyclerView.adapter = fenLeiTwoAdapter

        }
    }

    /**
     * Shows one option and highlights it through isSelected when it is ticked.
     */
    inner class FenLeiTwoAdapter(data: MutableList<EnumM.DataBean.EnumResBean>) : BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = item.name
            tvName.isSelected = item.isCheck
        }
    }


    /**
     * Renders like JiagePopwindowListAdapter but with the list-row layout. Taps are handled in
     * showPaiXuPopwindow.
     */
    inner class PaiXuPopwindowListAdapter(data: List<DataBean>) : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            val tv: TextView = helper.getView(R.id.item_tv_table)
            tv.isSelected = item.isSelected
        }
    }


}
