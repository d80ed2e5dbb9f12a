/*
 * Shows a paged list of second-hand house listings with five filter tabs: region or distance,
 * price, room count, more options and sort order. Each tab opens a popup built on first use below
 * the filter bar; the More tab first loads its options if none are held. Each popup writes its
 * choice into the shared filter bean zuFangBean. Its confirm button, or for sort the item tap
 * itself, dismisses it and calls getZuFangList with a refresh, which turns the bean into a query
 * map and asks for page 1. Option lists keep their selection in the isSelected or isCheck flags of
 * their items, which the inner adapters draw and the confirm handlers read back. initView must run
 * first: it sets context, builds the fixed option lists and the bean, and starts the enum, region
 * and first list requests.
 */
package com.fensara.fangdinghui.activity.zhaofang

import android.content.Context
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.bean.ErShouFangShaiXuanBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_zhao_fang.*

import java.math.BigDecimal

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ZhaoFangActivity : BaseActivity() {


    override fun getLayoutResId(): Int {
        return R.layout.activity_zhao_fang
    }

    /**
     * Backs the region popup's list. The adapter is built on this list, and the two popup tabs
     * refill it with the items of cityDataList2 or distanceList. A tap on a row therefore flags
     * the very object that is held in one of those source lists.
     */
    var cityDataList = arrayListOf<CityTreeMT.DataBean>();//区域集合
    /**
     * Regions of the current city; the region popup's reset and confirm handlers read and clear
     * the isSelected flags of these items.
     */
    var cityDataList2 = arrayListOf<CityTreeMT.DataBean>();//区域集合
    var distanceList = arrayListOf<CityTreeMT.DataBean>();//距离集合
    var jiageList = arrayListOf<CityTreeMT.DataBean>();//价格集合
    var paixuList = arrayListOf<CityTreeMT.DataBean>();//排序集合
    var fangXingList = arrayListOf<CityTreeMT.DataBean>();//房型集合
    /**
     * Rows of the result list; the list adapter is built on this list, so changes to it show once
     * the adapter is notified.
     */
    var zuFangList = arrayListOf<ErShouFangListM.DataBean>();//租房集合
    /**
     * Enum groups for the More popup. While this list is empty, a tap on the More tab requests the
     * enums instead of showing the popup.
     */
    var enumMList = arrayListOf<EnumM.DataBean>();//筛选枚举集合
    var recyclerViewPop: RecyclerView? = null
    var recyclerViewJiage: RecyclerView? = null
    var recyclerViewPaiXu: RecyclerView? = null
    var recyclerViewfangxing: RecyclerView? = null
    var recyclerViewMore: RecyclerView? = null
    var popWindow: PopupWindow? = null
    var popWindowjiage: PopupWindow? = null
    var popWindowPaiXu: PopupWindow? = null
    var popWindowfangxing: PopupWindow? = null
    var popWindowMore: PopupWindow? = null
    /**
     * Intent extra, default 1: 2 presets sort order "1", 3 presets one feature point, and other
     * values preset nothing.
     */
    private var type = 1;
    /**
     * Intent extra, copied as a string into the bean's resource filter; the More popup's resource
     * group later replaces it with the checked value or null.
     */
    private var resource = 1;
    /**
     * Shared filter state read by every list request. It is created in initView, so every handler
     * that dereferences it with !! relies on initView having run.
     */
    var zuFangBean: ErShouFangShaiXuanBean? = null;
    var context: Context? = null;
    override fun initView() {

        // Popups, adapters and the empty view all use this field, so it is set before any of them
        // is built.
        context = this;
        resource = intent.getIntExtra("resource", 1);
        type = intent.getIntExtra("type", 1)
        //获取附近的距离
        distanceList.add(CityTreeMT.DataBean(0, "不限"));
        distanceList.add(CityTreeMT.DataBean(1, "1000米"));
        distanceList.add(CityTreeMT.DataBean(2, "2000米"));
        distanceList.add(CityTreeMT.DataBean(3, "3000米"));
        distanceList.add(CityTreeMT.DataBean(4, "4000米"));
        // The first distance, 不限, starts selected. Its id 0 is never sent, because confirm maps
        // the name 不限 to a null distance.
        distanceList.get(0).isSelected = true;


        //获取排序方式
        paixuList.add(CityTreeMT.DataBean(1, "发布时间倒叙"));
        // Sort ids become the order filter as strings: tapping 价格从低到高 sets order to "2". No row
        // starts selected, even when type 2 has preset an order.
        paixuList.add(CityTreeMT.DataBean(2, "价格从低到高"));
        paixuList.add(CityTreeMT.DataBean(3, "价格从高到低"));
        paixuList.add(CityTreeMT.DataBean(4, "面积从低到高"));
        paixuList.add(CityTreeMT.DataBean(5, "面积从高到低"));

        //获取房型
        fangXingList.add(CityTreeMT.DataBean(1, "一室"));
        // Room-count ids go to formTypeRoom as strings, e.g. tapping 三室 sends "3".
        fangXingList.add(CityTreeMT.DataBean(2, "两室"));
        fangXingList.add(CityTreeMT.DataBean(3, "三室"));
        fangXingList.add(CityTreeMT.DataBean(4, "四室"));
        fangXingList.add(CityTreeMT.DataBean(5, "五室"));
        fangXingList.add(CityTreeMT.DataBean(6, "五室以上"));

        //获取价格区间
        jiageList.add(CityTreeMT.DataBean(1, "0-200"));
        // Names must have the form low-high. A tap splits the name at the dash into the two price
        // boxes, so 200-300 fills 200 and 300. A name that does not split into exactly two parts
        // leaves the boxes unchanged.
        jiageList.add(CityTreeMT.DataBean(2, "200-300"));
        jiageList.add(CityTreeMT.DataBean(3, "300-400"));
        jiageList.add(CityTreeMT.DataBean(4, "400-500"));
        jiageList.add(CityTreeMT.DataBean(5, "500-800"));
        jiageList.add(CityTreeMT.DataBean(6, "800-1000"));
        jiageList.add(CityTreeMT.DataBean(7, "1000-10000"));

        //列表数据
        var zuFangAdapter = ErShouListAdapter(zuFangList);
        // Drawn by the adapter while zuFangList holds no rows.
        zuFangAdapter.setEmptyView(CommonTools.getEmptyView(context))
        recyclerViewZuFangList.layoutManager = LinearLayoutManager(context)
        recyclerViewZuFangList.adapter = zuFangAdapter

        ll_back.clickDelay {
            finish();
        }

        //区域
        ll_quyu.clickDelay {
            // A tap on the region tab closes its popup while it is showing; in every other case it
            // is shown. The tab flags are set after this check, so it sees the previous tab's state.
            if (popWindow != null) {
                if (popWindow!!.isShowing) {
                    if (ll_quyu.isSelected) {
                        popWindow!!.dismiss();
                    } else {
                        showPopwindow();
                    }
                } else {
                    showPopwindow();
                }
            } else {
                showPopwindow();
            }
            ll_quyu.isSelected = true;
            ll_jiage.isSelected = false;
            ll_more.isSelected = false;
            ll_paixu.isSelected = false;
            ll_fangxing.isSelected = false;
        }

        //价格
        ll_jiage.clickDelay {
            // Each tap only asks to show the price popup. There is no close-on-second-tap check
            // here as on the region tab, and PopupWindow ignores a show call while it is already
            // showing.
            showJiagePopwindow();
            ll_quyu.isSelected = false;
            ll_jiage.isSelected = true;
            ll_more.isSelected = false;
            ll_paixu.isSelected = false;
            ll_fangxing.isSelected = false;
        }

        //房型
        ll_fangxing.clickDelay {
            ll_quyu.isSelected = false;
            ll_jiage.isSelected = false;
            ll_more.isSelected = false;
            ll_paixu.isSelected = false;
            ll_fangxing.isSelected = true;
            showfangxingPopwindow();
        }
        //更多
        ll_more.clickDelay {
            ll_quyu.isSelected = false;
            ll_jiage.isSelected = false;
            ll_more.isSelected = true;
            ll_paixu.isSelected = false;
            ll_fangxing.isSelected = false;
            // The enums may still be on their way from the request started in initView. If none
            // are held yet, a fresh query is made, passing showPop = true to its observer instead
            // of false.
            if (enumMList.size > 0) {
                showMorePopwindow();
            } else {
                queryEnum(true);
            }

        }
        //排序
        ll_paixu.clickDelay {
            ll_quyu.isSelected = false;
            ll_jiage.isSelected = false;
            ll_more.isSelected = false;
            ll_paixu.isSelected = true;
            ll_fangxing.isSelected = false;
            showPaiXuPopwindow();
        }
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // SmartRefreshLayout closes the indicator after a 400 ms delay whatever the
                // request's outcome, so the spinner is timed and not tied to the response. Refresh
                // below works the same way.
                smartRefreshLayout.finishLoadmore(400);
                getZuFangList(Constans.loadmore);
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400);
                getZuFangList(Constans.refresh);
            }
        })

        // Preloads the More options with showPop = false, so nothing pops up at start.
        queryEnum(false)

        // Both requests deliver on the main thread's queue, so none of their callbacks runs before
        // initView returns and the bean below has been created.
        cityRegions();

        // The bean must exist before the first getZuFangList call below and before any popup
        // handler dereferences it.
        zuFangBean = ErShouFangShaiXuanBean();

        zuFangBean!!.resource = resource.toString();
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        // Type 2 starts sorted by order "1", the first sort option, without marking that row in
        // the sort popup. Type 3 starts with one feature point. If the enums include a
        // featurePoints group, the More popup's confirm clears featurePoints and rebuilds it from
        // the checked boxes, so this preset lasts only until the first More confirm.
        when (type) {
            2 -> {
                zuFangBean!!.order = "1"

            }
            3 -> {
                zuFangBean!!.featurePoints.add(23)
            }
        }
        // First page, fetched with the initial filters.
        getZuFangList(Constans.refresh);


    }

    /**
     * 搜索查询
     */
    private fun getZuFangList(freshType: Int) {

        // A refresh always restarts at page 1. A load-more asks for the next page, so pageNo only
        // grows between refreshes; a load-more that fails gives its page back.
        if (freshType == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo = pageNo + 1

        }


        // Round-trips the bean through Gson into a plain map for the query. Gson skips null fields
        // by default, so every filter set to null is simply absent from the request. Numbers come
        // back as Double, so a featurePoints entry 5 is held in the map as 5.0, and latitude and
        // longitude arrive as Double as well.
        val map = Gson().fromJson<Map<String, Any>>(
            Gson().toJson(
                zuFangBean!!
            ), object : TypeToken<Map<String, Any>>() {}.type
        )
        showProgressDialog()
        // Runs on the io scheduler and delivers on the main thread. The subscription joins
        // mCompositeSubscription with the other requests, and the page asked for is the pageNo set
        // above.
        mCompositeSubscription!!.add(retrofitService!!.secondhouseList(map, 10, pageNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ZhaoFangListObserver(this, freshType))
        )

    }

    /**
     * 查询城市区域
     */
    private fun cityRegions() {
        // Constans.cityName!! throws if no city is set, and it does so before any request is made.
        mCompositeSubscription!!.add(retrofitService!!.cityRegions(Constans.cityName!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ZhaoFangCityRegionsObserver(this))
        )
    }

    /**
     * 展示区域的pop
     */
    private fun showPopwindow() {
        // Built only once: later calls skip straight to showing the same popup, with its views,
        // listeners and selections kept as they were left.
        if (popWindow == null) {
            popWindow = PopupWindow(context);
            val contentView2 = LayoutInflater.from(context)
                .inflate(R.layout.pop_shaixuan_layout, null)
            recyclerViewPop = contentView2.findViewById(R.id.recyclerViewPopShaiXuan)
            val tvAll = contentView2.findViewById<TextView>(R.id.tv_quyu_child)
            val tvFujin = contentView2.findViewById<TextView>(R.id.tv_fujin)
            val tvChongzhi =
                contentView2.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure =
                contentView2.findViewById<ImageView>(R.id.iv_sure)
            // Region tab: refills the shown list from cityDataList2. notifyDataSetChanged is
            // needed because the adapter holds cityDataList itself, not a copy of it.
            tvAll.clickDelay {
                tvAll.isSelected = true;
                tvFujin.isSelected = false;
                cityDataList.clear();
                cityDataList.addAll(cityDataList2);
                recyclerViewPop!!.adapter!!.notifyDataSetChanged();
            }

            // Nearby tab: the same swap, with the distance options. Confirm is decided by which of
            // the two tabs is selected, not by the content of the list.
            tvFujin.clickDelay {
                cityDataList.clear();
                cityDataList.addAll(distanceList);
                recyclerViewPop!!.adapter!!.notifyDataSetChanged();
                tvAll.isSelected = false;
                tvFujin.isSelected = true;
            }

            tvChongzhi.clickDelay {
                cityDataList2.forEach {
                    it.isSelected = false;
                }
                // Reset marks the first entry of each list; for distances the first entry is "不限".
                // The region list stays empty until the regions have loaded.
                cityDataList2.firstOrNull()?.isSelected = true;

                distanceList.forEach {
                    it.isSelected = false;
                }
                distanceList.get(0).isSelected = true;
                recyclerViewPop!!.adapter!!.notifyDataSetChanged();
                // Clears both filters but sends no request; the list changes only when confirm is
                // tapped.
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null

            }

            // Confirm reads the selected tab. The region tab sets regionId and clears distance,
            // and the nearby tab does the reverse, so at most one of the two filters is ever sent.
            // A row named 不限 maps to null; any other row sends its id, e.g. 2000米 sends distance
            // "2".
            ivSure.clickDelay {
                if (popWindow != null) {
                    if (popWindow!!.isShowing) {
                        popWindow!!.dismiss();
                    }
                }
                if (tvAll.isSelected) {
                    // If several rows are flagged, the last flagged one wins; the row adapter
                    // leaves at most one flagged per list.
                    cityDataList2.forEach {
                        if (it.isSelected) {
                            if (it.name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                zuFangBean!!.regionId = it.id.toString();
                            }
                        }
                    }
                    zuFangBean!!.distance = null

                } else {
                    distanceList.forEach {
                        if (it.isSelected) {
                            if (it.name == "不限") {
                                zuFangBean!!.distance = null
                            } else {
                                zuFangBean!!.distance = it.id.toString();
                            }
                        }
                    }
                    zuFangBean!!.regionId = null

                }
                getZuFangList(Constans.refresh)

            }
            recyclerViewPop!!.layoutManager = LinearLayoutManager(context)
            recyclerViewPop!!.adapter = ShaixuanPopwindowListAdapter(cityDataList)
            setPopSetting(popWindow!!, contentView2, 1000);
            // On the first build this performs a click on tv_quyu and on the region tab, so the
            // popup opens with the regions loaded into cityDataList.
            tv_quyu.performClick();
            tvAll.performClick();

        }
        // Anchored below ll_all, like the other four popups.
        popWindow!!.showAsDropDown(ll_all)


    }

    /**
     * 展示价格
     */
    private fun showJiagePopwindow() {

        // Built only once, like the region popup, so the price boxes keep whatever was typed
        // between openings.
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(context);
            val contentView2 = LayoutInflater.from(context)
                .inflate(R.layout.pop_jiage_layout, null)
            recyclerViewJiage = contentView2.findViewById(R.id.recyclerViewJiage)
            val tvShowText = contentView2.findViewById<TextView>(R.id.tvShowText)
            val editLow = contentView2.findViewById<EditText>(R.id.edit_low)
            val editHigh = contentView2.findViewById<EditText>(R.id.edit_high)
            val tvChongzhi =
                contentView2.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure =
                contentView2.findViewById<ImageView>(R.id.iv_sure)
            tvShowText.setText("价格区间（万元）");
            // Lays the price options out four to a row.
            recyclerViewJiage!!.layoutManager = GridLayoutManager(context, 4)
            var ap = JiagePopwindowListAdapter(jiageList);
            // A tap only marks the option and fills the two boxes; the bean stays untouched until
            // confirm. Confirm reads the boxes, so values edited by hand win over the tapped
            // option.
            ap.setOnItemClickListener { adapter, view, position ->
                jiageList.forEach {
                    it.isSelected = false;
                };
                jiageList.get(position).isSelected = true;
                var datas = jiageList.get(position).name.split("-");
                if (datas.size == 2) {
                    editLow.setText(datas.get(0))
                    editHigh.setText(datas.get(1))
                }
                adapter.notifyDataSetChanged();
            }
            recyclerViewJiage!!.adapter = ap;
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged();
            setPopSetting(popWindowjiage!!, contentView2, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvChongzhi.clickDelay {
                // Resets the price label on the filter bar, which is found in the activity layout
                // rather than in the popup.
                val tvjiage = findViewById<TextView>(R.id.tv_jiage)
                tvjiage.setText("价格");
                // Clears the price filter but, unlike confirm, sends no new request.
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                editLow.setText("")
                editHigh.setText("")
                jiageList.forEach {
                    it.isSelected = false;
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged();
            }

            ivSure.clickDelay {

                // An empty box sends no bound; otherwise the trimmed text is sent as it stands,
                // without a numeric check. Either bound may be missing: low 300 with an empty high
                // box gives minPrice "300" and maxPrice null.
                if (editLow.text.toString().length.equals(0)) {
                    zuFangBean!!.minPrice = null
                } else {
                    zuFangBean!!.minPrice = editLow.text.toString().trim();
                }

                if (editHigh.text.toString().length.equals(0)) {
                    zuFangBean!!.maxPrice = null
                } else {
                    zuFangBean!!.maxPrice = editHigh.text.toString().trim();
                }


                if (popWindowjiage != null) {
                    if (popWindowjiage!!.isShowing) {
                        popWindowjiage!!.dismiss();
                    }
                }
                getZuFangList(Constans.refresh)

            }
        }
        popWindowjiage!!.showAsDropDown(ll_all)

    }

    /**
     * 展示房型
     */
    private fun showfangxingPopwindow() {

        if (popWindowfangxing == null) {
            popWindowfangxing = PopupWindow(context);
            val contentView2 = LayoutInflater.from(context)
                .inflate(R.layout.pop_fangxing_layout, null)
            // The room-count layout reuses the recyclerViewJiage id for its list.
            recyclerViewfangxing = contentView2.findViewById(R.id.recyclerViewJiage)
            val tvChongzhi =
                contentView2.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure =
                contentView2.findViewById<ImageView>(R.id.iv_sure)
            recyclerViewfangxing!!.layoutManager = GridLayoutManager(context, 4)
            var ap = JiagePopwindowListAdapter(fangXingList);
            // Unlike the price popup, a tap writes formTypeRoom at once, and confirm only
            // dismisses and reloads. Tapping the selected option again keeps it selected, so reset
            // is the only way to clear the room filter.
            ap.setOnItemClickListener { adapter, view, position ->
                fangXingList.forEach {
                    it.isSelected = false;
                };
                fangXingList.get(position).isSelected = true;
                zuFangBean!!.formTypeRoom = fangXingList.get(position).id.toString()
                adapter.notifyDataSetChanged();
            }
            recyclerViewfangxing!!.adapter = ap;
            recyclerViewfangxing!!.adapter!!.notifyDataSetChanged();
            setPopSetting(popWindowfangxing!!, contentView2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Clears the room filter and its selection without reloading the list.
            tvChongzhi.clickDelay {
                zuFangBean!!.formTypeRoom = null;
                fangXingList.forEach {
                    it.isSelected = false;
                }
                recyclerViewfangxing!!.adapter!!.notifyDataSetChanged();
            }

            ivSure.clickDelay {
                if (popWindowfangxing != null) {
                    if (popWindowfangxing!!.isShowing) {
                        popWindowfangxing!!.dismiss();
                    }
                }
                getZuFangList(Constans.refresh)

            }
        }
        popWindowfangxing!!.showAsDropDown(ll_all)

    }


    /**
     * 查询二手房搜索枚举
     */
    private fun queryEnum(showPop: Boolean) {
        // The two callers differ only in showPop, which goes to the observer: false from initView,
        // true from the More tab when no enums are held.
        mCompositeSubscription!!.add(retrofitService!!.getChaXunErShouEnum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ZhaoFangEnumQueryObserver(this, showPop))
        )
    }

    /**
     * 展示更多的pop
     */
    fun showMorePopwindow() {

        // Needs enumMList to hold data before the first build: the adapter is bound to that list,
        // and each group's enumRes must be non-null for reset, confirm and row binding.
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(context);
            val contentView2 = LayoutInflater.from(context)
                .inflate(R.layout.pop_more_layout, null)
            recyclerViewMore = contentView2.findViewById(R.id.recyclerViewMore)
            val tvChongzhi =
                contentView2.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure =
                contentView2.findViewById<ImageView>(R.id.iv_sure)

            recyclerViewMore!!.layoutManager = LinearLayoutManager(context)
            // Bound to enumMList itself, so later changes to that list appear after a notify.
            var ap = FenLeiAdapter(enumMList)
            recyclerViewMore!!.adapter = ap;

            recyclerViewMore!!.adapter!!.notifyDataSetChanged();
            setPopSetting(popWindowMore!!, contentView2, 1000);


            // Unchecks every option in every group but leaves the bean's fields and the result
            // list as they are until confirm.
            tvChongzhi.clickDelay {
                enumMList.forEach {
                    it.enumRes!!.forEach {
                        it.isCheck = false;
                    }
                }
                ap.notifyDataSetChanged();
            }

            // Each known group first clears its field, then writes the value of any checked
            // option. Single-choice groups have at most one checked option, so the field ends up
            // holding that value or null. featurePoints instead collects every checked value, and
            // keys not listed here are skipped.
            ivSure.clickDelay {
                enumMList.forEach {
                    when (it.key) {
                        "buildingType" -> {//建筑类型，板楼，塔楼，板塔
                            zuFangBean!!.buildingType = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.buildingType = it.value.toString();

                                }
                            }
                        }
                        "featurePoints" -> {//房屋标签
                            zuFangBean!!.featurePoints.clear()
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.featurePoints.add(it.value);
                                }
                            }
                        }
                        "ownership" -> {//产权性质
                            zuFangBean!!.ownership = null
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.ownership = it.value.toString();

                                }
                            }
                        }
                        "purpose" -> { //房屋用途_住宅、公寓   类型
                            zuFangBean!!.purpose = null;

                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.purpose = it.value.toString();

                                }
                            }
                        }
                        "resource" -> {//数据来源
                            // Replaces the resource from the intent; with nothing checked it stays
                            // null, so the source filter is left out of the query map.
                            zuFangBean!!.resource = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.resource = it.value.toString();


                                }
                            }
                        }
                        "orientation" -> {//朝向
                            zuFangBean!!.orientation = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.orientation = it.value.toString();
                                }
                            }
                        }

                        "finish" -> {//装修
                            zuFangBean!!.finish = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.finish = it.value.toString();
                                }
                            }
                        }

                        "floorLocaltion" -> {//楼层位置
                            zuFangBean!!.floorLocaltion = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.floorLocaltion = it.value.toString();
                                }
                            }
                        }
                        "floorAge" -> {//楼层年代
                            zuFangBean!!.floorAge = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.floorAge = it.value.toString();
                                }
                            }
                        }
                        "buildingArea" -> {//面积区间
                            zuFangBean!!.buildingArea = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.buildingArea = it.value.toString();
                                }
                            }
                        }
                        "supplyHeating" -> {//供暖
                            zuFangBean!!.supplyHeating = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.supplyHeating = it.value.toString();
                                }
                            }
                        }
                        "elevator" -> {//有无电梯
                            zuFangBean!!.elevator = null;
                            it.enumRes!!.forEach {
                                if (it.isCheck) {
                                    zuFangBean!!.elevator = it.value.toString();
                                }
                            }
                        }

                    }
                }
                if (popWindowMore != null) {
                    if (popWindowMore!!.isShowing) {
                        popWindowMore!!.dismiss();
                    }
                }
                getZuFangList(Constans.refresh)

            }
        }
        popWindowMore!!.showAsDropDown(ll_all)

    }

    /**
     * 展示排序的pop
     */
    private fun showPaiXuPopwindow() {

        // Sort has no confirm or reset button: a tap on an option applies it and reloads at once.
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(context);
            val contentView2 = LayoutInflater.from(context)
                .inflate(R.layout.pop_paixu_layout, null)
            recyclerViewPaiXu = contentView2.findViewById(R.id.recyclerViewpaixu)
            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(context)
            var ap = PaiXuPopwindowListAdapter(paixuList)

            ap.setOnItemClickListener { adapter, view, position ->
                paixuList.forEach {
                    it.isSelected = false;
                }
                paixuList.get(position).isSelected = true;
                // Example: tapping 面积从高到低 sets order to "5".
                zuFangBean!!.order = paixuList.get(position).id.toString()
                adapter.notifyDataSetChanged();
                if (popWindowPaiXu != null) {
                    if (popWindowPaiXu!!.isShowing) {
                        popWindowPaiXu!!.dismiss();
                    }
                }
                getZuFangList(Constans.refresh)

            }
            recyclerViewPaiXu!!.adapter = ap;

            setPopSetting(popWindowPaiXu!!, contentView2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popWindowPaiXu!!.showAsDropDown(ll_all)

    }


    /**
     * 区域
     */
    inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(
            R.layout.item_pop_list_layout,
            data
        ) {
        /**
         * Gives holders of this adapter a route back to the enclosing activity.
         */
        val activity get() = this@ZhaoFangActivity
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)

            helper.getView<TextView>(R.id.item_tv_table).isSelected =
                item.isSelected
            // Single choice within whatever list the adapter currently shows. Those rows are the
            // objects of cityDataList2 or distanceList, so the flag lands in the list that confirm
            // reads. Nothing is sent until confirm.
            helper.setOnClickListener(R.id.item_tv_table, View.OnClickListener {
                data.forEach {
                    it.isSelected = false
                }
                item.isSelected = true
                notifyDataSetChanged()
            });
        }

    }


    /**
     * 价格、房型选项
     */
    inner class JiagePopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(
            R.layout.item_pop_jiage_layout,
            data
        ) {
        /**
         * Only draws the selection; taps are handled by the listeners set on each instance in the
         * price and room popups.
         */
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected =
                item.isSelected;
        }
    }

    inner class FenLeiAdapter(data: List<EnumM.DataBean>) :
        BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {

        /**
         * Builds a fresh inner adapter on every bind, so the option click listener always refers
         * to the group currently bound to this row.
         */
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)
            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            var fenLeiTwoAdapter = FenLeiTwoAdapter(item.enumRes!!);
            // The listed keys are single choice: a tap clears the group and checks the one option,
            // and tapping it again keeps it checked. Any other key, such as featurePoints,
            // toggles, so several options can be checked at once.
            fenLeiTwoAdapter.setOnItemClickListener { adapter, view, position ->
                if (item.key == "resource" || item.key == "purpose" || item.key == "floorLocaltion"
                    || item.key == "floorAge" || item.key == "buildingArea" || item.key == "supplyHeating"
                    || item.key == "elevator" || item.key == "ownership" || item.key == "orientation"
                    || item.key == "finish" ||  item.key == "buildingType"
                    ) {
                    item.enumRes!!.forEach {
                        it.isCheck = false;
                    };
                    item.enumRes!!.get(position).isCheck = true;
                }else{
                    item.enumRes!!.get(position).isCheck = !item.enumRes!!.get(position).isCheck;

                }
                adapter.notifyDataSetChanged();
            }
            recyclerView.adapter = fenLeiTwoAdapter
        }
    }

    inner class FenLeiTwoAdapter(data: List<EnumM.DataBean.EnumResBean>) :
        BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {

        /**
         * isCheck, set by the click handler in FenLeiAdapter, drives the selected look of each
         * option.
         */
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            var tvName: TextView = helper.getView(R.id.tvName)

            tvName.text = item.name;
            tvName.isSelected = item.isCheck;
        }

    }


    /**
     * 排序
     */
    inner class PaiXuPopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(
            R.layout.item_pop_list_layout,
            data
        ) {
        /**
         * Selection is set by the tap handler in showPaiXuPopwindow; this adapter only draws it.
         */
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected =
                item.isSelected;
        }
    }


    /**
     * 列表数据
     */
    inner class ErShouListAdapter(data: List<ErShouFangListM.DataBean>) :

        BaseQuickAdapter<ErShouFangListM.DataBean, BaseViewHolder>(
            R.layout.item_zufang_list_layout,
            data
        ) {
        val activity get() = this@ZhaoFangActivity
        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {

            var ivZuFangStatus = helper.getView<ImageView>(R.id.ivStatus)

            // Source 1 gets the free-listing badge; every other value gets the second icon.
            when (item.resource) {
                1 -> {
                    ivZuFangStatus.setImageResource(R.mipmap.icon_free_fang)

                }
                else -> {
                    ivZuFangStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)

                }
            }
            val flBiaoqian = helper.getView<TextView>(R.id.fl_biaoqian1)
            val flBiaoqian2 = helper.getView<TextView>(R.id.fl_biaoqian2)
            val flBiaoqian3 = helper.getView<TextView>(R.id.fl_biaoqian3)
            val ll_biaoqian = helper.getView<LinearLayout>(R.id.ll_biaoqian)
            // context!! relies on initView having set the field before any row is bound.
            CommonTools.showGlideImage(context!!, item.firstImg, helper.getView(R.id.item_iv_icon))


            var list = item.featurePointNames;
            // 复用的条目需恢复标签的显示状态
            ll_biaoqian.visibility = View.VISIBLE
            // Shows at most three tags, the first three when more exist. A shorter list hides the
            // unused slots, and an empty one hides the whole row. list!! expects a non-null tag
            // list.
            if (list!!.size >= 3) {
                flBiaoqian.text = list.get(0)
                flBiaoqian2.text = list.get(1)
                flBiaoqian3.text = list.get(2)
                flBiaoqian2.visibility = View.VISIBLE
                flBiaoqian3.visibility = View.VISIBLE
            } else {
                if (list.size == 0) {
                    ll_biaoqian.visibility = View.GONE
                }
                if (list.size == 1) {
                    flBiaoqian.text = list.get(0)
                    flBiaoqian.visibility = View.VISIBLE
                    flBiaoqian2.visibility = View.GONE
                    flBiaoqian3.visibility = View.GONE
                }
                if (list.size == 2) {
                    flBiaoqian.text = list.get(0)
                    flBiaoqian2.text = list.get(1)
                    flBiaoqian.visibility = View.VISIBLE
                    flBiaoqian2.visibility = View.VISIBLE
                    flBiaoqian3.visibility = View.GONE
                }
            }

            helper.setText(R.id.item_tv_title, item.title);
            // Total price is shown in 万元, the same unit as the price popup, e.g. 150 gives 150万元.
            helper.setText(R.id.item_tv_zujin, "${item.totalPrice}万元");
            // Joins area, room layout and orientation with slashes, e.g. area 89 gives 89㎡/
            // followed by formType and orientationName.
            helper.setText(
                R.id.item_tv_guige,
                "${item.area}㎡/" + item.formType + "/" + item.orientationName
            );


            // The listener is set again on every bind with the current item, so a reused row acts
            // on the listing it now shows.
            helper.setOnClickListener(R.id.rlAll, ZhaoFangItemClickListener(this, item))

        }

    }
}
