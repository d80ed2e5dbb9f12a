/*
 * Shows a paged, filterable list of housing listings that the user narrows through five drop-down
 * panels: region or distance, price, room count, extra option groups, and sort order. All filters
 * live in one ErShouFangShaiXuanBean, zuFangBean. Each panel is built on first use, keeps its
 * selection in isSelected or isCheck flags on its own list items, and writes into the bean either
 * on an item tap or when its confirm button is pressed. Every confirm, sort tap, pull-to-refresh
 * and load-more ends in getZuFangList, which turns the bean into a query map and requests one
 * page, handing the result to ErShouFangListObserver. bind has to run before initData, which wires
 * the tabs, starts the enum and region requests, builds the bean and loads the first page.
 */
package com.fensara.fangdinghui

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
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.CityTreeMT
import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.bean.ErShouFangShaiXuanBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.math.BigDecimal
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * State is mostly the shared filter bean, plus one backing list, one PopupWindow and one
 * RecyclerView per filter panel. A panel is created once and reused, so its selections survive
 * between openings until its reset button is pressed.
 */
class ErShouFragment : BaseFragment() {

    /**
     * Copied into the bean as a string when initData builds it. The resource group of the more
     * panel can later overwrite that value or set it to null.
     */
    private var resource = 1
    /**
     * When empty, initData leaves seachText unset on the bean.
     */
    private var keyword = ""
    /**
     * The region panel's adapter is constructed with this exact list, so its contents are swapped
     * in place with clear and addAll rather than by assigning a new list.
     */
    var cityDataList = ArrayList<CityTreeMT.DataBean>()//区域列表
    /**
     * Region entries. Reset treats index 0 as the default, and confirm recognises the 不限 entry by
     * its name, not by its id.
     */
    var cityDataList2 = ArrayList<CityTreeMT.DataBean>()//区域筛选
    /**
     * Distance choices with ids 0 to 4. The id is what gets sent, so choosing 3000米 sends distance
     * "3".
     */
    var distanceList = ArrayList<CityTreeMT.DataBean>()//距离

    /**
     * Price chips. Only the names matter: a tap splits the name into the two edit fields, and the
     * ids never reach the query.
     */
    var jiageList = ArrayList<CityTreeMT.DataBean>()//价格
    /**
     * Sort choices. The id becomes the bean's order, e.g. 价格从低到高 gives "2". Nothing is flagged at
     * the start.
     */
    var paixuList = ArrayList<CityTreeMT.DataBean>()//排序

    /**
     * Room-count choices. A tap stores the id in formTypeRoom, so 三室 gives "3".
     */
    var fangXingList = ArrayList<CityTreeMT.DataBean>()//房型列表
    /**
     * Data rendered by ErShouListAdapter, which is attached to the main list in initData.
     */
    var zuFangList = ArrayList<ErShouFangListM.DataBean>()//二手房列表数据

    /**
     * Option groups for the more panel. The more tab checks whether this list is still empty to
     * decide between opening the panel and requesting the groups first.
     */
    var enumMList = ArrayList<EnumM.DataBean>()//更多列表
    /**
     * Null until initData builds it. Every handler dereferences it with !!, so none of them may
     * run before initData has finished.
     */
    var zuFangBean: ErShouFangShaiXuanBean? = null
    /**
     * Each of these panels is built on its first opening and afterwards only shown or dismissed.
     * That is why its listeners are registered only once.
     */
    var popWindow: PopupWindow? = null
    var popWindowfangxing: PopupWindow? = null
    var popWindowjiage: PopupWindow? = null
    var popWindowMore: PopupWindow? = null
    var popWindowPaiXu: PopupWindow? = null

    /**
     * Kept as fields so the panel's button handlers can call notifyDataSetChanged after they
     * change selection flags.
     */
    var recyclerViewPop: RecyclerView? = null
    var recyclerViewJiage: RecyclerView? = null
    var recyclerViewfangxing: RecyclerView? = null
    var recyclerViewMore: RecyclerView? = null
    var recyclerViewPaiXu: RecyclerView? = null

    /**
     * Returns the same instance so it can be chained after construction. It must be called before
     * initData, which reads both values.
     */
    fun bind(resource: Int, keyword: String): ErShouFragment {
        this.keyword = keyword
        this.resource = resource
        return this
    }

    /**
     * The click and refresh listeners only capture references, so registering them before
     * zuFangBean exists is harmless. The bean, however, must be built before the getZuFangList
     * call at the end. requireView() throws if the fragment's view has not been created yet.
     */
    override fun initData() {
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        // 不限 is selected by default, so a region panel that is opened and confirmed without any
        // change sends no distance.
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

        jiageList.add(CityTreeMT.DataBean(1, "0-200"))
        jiageList.add(CityTreeMT.DataBean(2, "200-300"))
        jiageList.add(CityTreeMT.DataBean(3, "300-400"))
        jiageList.add(CityTreeMT.DataBean(4, "400-500"))
        jiageList.add(CityTreeMT.DataBean(5, "500-800"))
        jiageList.add(CityTreeMT.DataBean(6, "800-1000"))
        jiageList.add(CityTreeMT.DataBean(7, "1000-10000"))

        // The list adapter is given zuFangList itself, so changes to that list appear after the
        // adapter is notified.
        val zuFangListAdapter = ErShouListAdapter(zuFangList)
        // The empty view appears whenever zuFangList has no rows, including before the first page
        // has arrived.
        zuFangListAdapter.setEmptyView(CommonTools.getEmptyView(context))
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewZuFangList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = zuFangListAdapter


        // The region panel is opened again in every case except one: it is already showing and the
        // region tab is marked selected, in which case this click closes it.
        requireView().findViewById<LinearLayout>(R.id.ll_quyu).clickDelay {
            if (popWindow != null) {
                if (popWindow!!.isShowing) {
                    val llQuyu = requireView().findViewById<LinearLayout>(R.id.ll_quyu)
                    if (llQuyu.isSelected) {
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
        // A tap on this tab always calls showJiagePopwindow and never toggles the panel closed.
        // None of the tab handlers dismisses another tab's panel; they only move the selected flag
        // between the five tabs.
        requireView().findViewById<LinearLayout>(R.id.ll_jiage).clickDelay {
            showJiagePopwindow()
            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = false
        }
        // Same flag handling as the other tabs, but here the flags change before the room-type
        // panel is shown.
        requireView().findViewById<LinearLayout>(R.id.ll_fangxing).clickDelay {
            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = true
            showfangxingPopwindow()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_more).clickDelay {
            requireView().findViewById<LinearLayout>(R.id.ll_quyu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_jiage).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_more).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.ll_paixu).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.ll_fangxing).isSelected = false


            // The option groups come from a request. If they have not arrived yet, queryEnum is
            // called with true rather than opening a panel with no rows.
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
        // Refresh goes back to page 1 and load-more asks for the next page. Both use the same
        // filter bean, so the active filters also apply to later pages.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The indicator is closed with a 400 ms delay right away, without waiting for the
                // request to complete or fail.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(400)
                getZuFangList(Constans.loadmore)

            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                getZuFangList(Constans.refresh)

            }
        })
        // Prefetches the option groups with showPop false and requests the regions of
        // Constans.cityName. The observers handle both responses later on the main thread.
        queryEnum(false)
        cityRegions()
        // Location and city come from Constans when the bean is built. Later filter changes only
        // modify this same object.
        zuFangBean = ErShouFangShaiXuanBean()
        zuFangBean!!.resource = resource.toString()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        // A non-empty keyword is carried by the bean into every request, including pages loaded
        // after filters change.
        if (keyword.isNotEmpty()) {
            zuFangBean!!.seachText = keyword
        }
        // The first load is a refresh, so it starts at page 1.
        getZuFangList(Constans.refresh)
    }


    /**
     * A refresh resets pageNo to 1. A load-more increments it before sending, so two load-mores
     * after a refresh request page 3. freshType is also passed to the observer.
     */
    private fun getZuFangList(freshType: Int) {
        if (freshType == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }
        val gson = Gson()
        val json = gson.toJson(zuFangBean!!)
        // Turn the filter bean into query parameters
        val map = gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
        showProgressDialog()
        // The page size is fixed at 10. The request runs on the io scheduler, and the observer is
        // called on the main thread.
        mCompositeSubscription!!.add(retrofitService!!.secondhouseList(map, 10, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErShouFangListObserver(this, freshType)))

    }

    /**
     * Constans.cityName is dereferenced with !!, so this call requires a city to be set before
     * initData runs.
     */
    private fun cityRegions() {
        mCompositeSubscription!!.add(retrofitService!!.cityRegions(Constans.cityName!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CityRegionsObserver(this)))

    }


    /**
     * Builds the region/distance panel on its first call, then shows it as a drop-down below
     * ll_all on every call.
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
            // Fills the shared backing list with the region entries. Because the entries are the
            // same objects, flags changed through the panel land on cityDataList2.
            tvQuyuChild.clickDelay {
                tvQuyuChild.isSelected = true
                tvFujin.isSelected = false
                cityDataList.clear()
                cityDataList.addAll(cityDataList2)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
            }
            // Same swap for the distance entries. The sub-tab flags set here are what confirm
            // later reads to choose between region and distance.
            tvFujin.clickDelay {
                cityDataList.clear()
                cityDataList.addAll(distanceList)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                tvQuyuChild.isSelected = false
                tvFujin.isSelected = true
            }
            // Reset puts both lists back on entry 0, the "不限" default, and clears both query
            // fields. cityDataList2 stays empty until the region request has returned.
            tvChongzhi.clickDelay {
                for (i in 0 until cityDataList2.size) {
                    cityDataList2[i].isSelected = false
                }
                if (cityDataList2.isNotEmpty()) cityDataList2[0].isSelected = true
                for (i in 0 until distanceList.size) {
                    distanceList[i].isSelected = false
                }
                distanceList[0].isSelected = true
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null
            }
            // Region and distance filters exclude each other: whichever one is sent, the other is
            // set to null.
            ivSure.clickDelay {
                if (popWindow != null && popWindow!!.isShowing) {
                    popWindow!!.dismiss()
                }
                if (tvQuyuChild.isSelected) {
                    // If several entries are flagged, the last one wins. If none is flagged,
                    // regionId keeps whatever value it had before.
                    for (i in 0 until cityDataList2.size) {
                        if (cityDataList2[i].isSelected) {
                            if (cityDataList2[i].name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                zuFangBean!!.regionId = cityDataList2[i].id.toString()
                            }
                        }
                    }
                    zuFangBean!!.distance = null
                } else {
                    // For example, with 2000米 (id 2) flagged, distance becomes "2" and regionId
                    // becomes null.
                    for (i in 0 until distanceList.size) {
                        if (distanceList[i].isSelected) {
                            if (distanceList[i].name == "不限") {
                                zuFangBean!!.distance = null
                            } else {
                                zuFangBean!!.distance = distanceList[i].id.toString()
                            }
                        }
                    }
                    zuFangBean!!.regionId = null
                }
                getZuFangList(Constans.refresh)
            }
            recyclerViewPop!!.layoutManager = LinearLayoutManager(context)
            // The adapter is bound to cityDataList, not to either source list, so the sub-tab
            // swaps above show up in it.
            recyclerViewPop!!.adapter = ShaixuanPopwindowListAdapter(cityDataList)
            setPopSetting(popWindow!!, view, 1000)
            // These programmatic clicks set the starting state of the new panel, with the region
            // sub-tab selected and region entries in the list.
            requireView().findViewById<TextView>(R.id.tv_quyu).performClick()
            tvQuyuChild.performClick()

        }
        // Reached whether the panel was just built or already existed, so a reopened panel shows
        // its previous selection.
        popWindow!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_all))
    }

    /**
     * Builds the price panel once. Chips and manual entry both feed the same two edit fields, and
     * only confirm copies those fields into the bean.
     */
    private fun showJiagePopwindow() {
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_jiage_layout, null)
            recyclerViewJiage = view.findViewById(R.id.recyclerViewJiage)
            val tvShowText = view.findViewById<TextView>(R.id.tvShowText)
            val editLow = view.findViewById<EditText>(R.id.edit_low)
            val editHigh = view.findViewById<EditText>(R.id.edit_high)
            val tvChongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = view.findViewById<ImageView>(R.id.iv_sure)
            tvShowText.text = "价格区间（万元）"
            // Four chips per row.
            recyclerViewJiage!!.layoutManager = GridLayoutManager(context, 4)
            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(jiageList)
            recyclerViewJiage!!.adapter = jiagePopwindowListAdapter
            // Only one chip can be flagged at a time: every flag is cleared before the tapped one
            // is set.
            jiagePopwindowListAdapter.setOnItemClickListener { _, _, position ->
                for (i in 0 until jiageList.size) {
                    jiageList[i].isSelected = false
                }
                jiageList[position].isSelected = true
                // For example, "500-800" fills the fields with 500 and 800. A name without exactly
                // one dash leaves the fields unchanged.
                val split = jiageList[position].name.split("-")
                if (split.size == 2) {
                    editLow.setText(split[0])
                    editHigh.setText(split[1])
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowjiage!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Clears the bean, the fields and the chip flags but sends no request, so the list
            // changes only on the next confirm or refresh.
            tvChongzhi.clickDelay {
                val tvJiage = requireView().findViewById<TextView>(R.id.tv_jiage)
                tvJiage.text = "价格"

                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                editLow.setText("")
                editHigh.setText("")
                for (i in 0 until jiageList.size) {
                    jiageList[i].isSelected = false
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }
            // The field contents decide the result, whether they were typed or filled from a chip.
            // An empty field clears that bound to null.
            ivSure.clickDelay {
                if (editLow.text.toString().isEmpty()) {
                    zuFangBean!!.minPrice = null
                } else {
                    zuFangBean!!.minPrice = editLow.text.toString().trim()
                }
                if (editHigh.text.toString().isEmpty()) {
                    zuFangBean!!.maxPrice = null
                } else {
                    zuFangBean!!.maxPrice = editHigh.text.toString().trim()
                }
                if (popWindowjiage != null && popWindowjiage!!.isShowing) {
                    popWindowjiage!!.dismiss()
                }

                getZuFangList(Constans.refresh)
            }
        }
        popWindowjiage!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_all))
    }

    /**
     * The room-count panel reuses JiagePopwindowListAdapter with fangXingList, in a four-column
     * grid.
     */
    private fun showfangxingPopwindow() {
        if (popWindowfangxing == null) {
            popWindowfangxing = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_fangxing_layout, null)
            recyclerViewfangxing = view.findViewById(R.id.recyclerViewJiage)
            val tvChongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = view.findViewById<ImageView>(R.id.iv_sure)
            recyclerViewfangxing!!.layoutManager = GridLayoutManager(context, 4)
            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(fangXingList)
            recyclerViewfangxing!!.adapter = jiagePopwindowListAdapter
            // formTypeRoom is written on tap, before confirm. Any later request from another panel
            // or from pull-to-refresh already carries it, even if this panel's confirm is never
            // pressed.
            jiagePopwindowListAdapter.setOnItemClickListener { _, _, position ->
                for (i in 0 until fangXingList.size) {
                    fangXingList[i].isSelected = false
                }
                fangXingList[position].isSelected = true
                zuFangBean!!.formTypeRoom = fangXingList[position].id.toString()
                recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            }
            recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowfangxing!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Clears both the bean field and the flags but sends no request.
            tvChongzhi.clickDelay {
                zuFangBean!!.formTypeRoom = null
                for (i in 0 until fangXingList.size) {
                    fangXingList[i].isSelected = false
                }
                recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            }
            // This confirm only closes the panel and reloads, since the tap has already updated
            // the bean.
            ivSure.clickDelay {
                if (popWindowfangxing != null && popWindowfangxing!!.isShowing) {
                    popWindowfangxing!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowfangxing!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_all))
    }

    /**
     * showPop is passed to EnumObserver unchanged. The more tab passes true; initData passes
     * false.
     */
    private fun queryEnum(showPop: Boolean) {
        mCompositeSubscription!!.add(retrofitService!!.getChaXunErShouEnum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EnumObserver(this, showPop)))
    }

    /**
     * The panel adapter is given enumMList itself, so this should be called only once the groups
     * are present. The more tab enforces this by checking size first.
     */
    fun showMorePopwindow() {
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
            // Unchecks every option in every group. It assumes each group's enumRes is non-null
            // and sends no request.
            tvChongzhi.clickDelay {
                for (i in 0 until enumMList.size) {
                    for (j in 0 until enumMList[i].enumRes!!.size) {
                        enumMList[i].enumRes!![j].isCheck = false
                    }
                }
                fenLeiAdapter.notifyDataSetChanged()

            }
            // Maps each group to one bean field by its key. Groups with any other key are ignored,
            // and each listed field is rebuilt from scratch on every confirm.
            ivSure.clickDelay {

                for (i in enumMList) {
                    when (i.key) {
                        "featurePoints" -> {
                            zuFangBean!!.featurePoints.clear()
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.featurePoints.add(j.value)
                                }
                            }
                        }
                        "orientation" -> {
                            zuFangBean!!.orientation = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.orientation = j.value.toString()
                                }
                            }
                        }
                        "finish" -> {
                            zuFangBean!!.finish = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.finish = j.value.toString()
                                }
                            }
                        }
                        "buildingArea" -> {
                            zuFangBean!!.buildingArea = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.buildingArea = j.value.toString()
                                }
                            }
                        }
                        "buildingType" -> {
                            zuFangBean!!.buildingType = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.buildingType = j.value.toString()
                                }
                            }
                        }
                        "supplyHeating" -> {
                            zuFangBean!!.supplyHeating = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.supplyHeating = j.value.toString()
                                }
                            }
                        }
                        "resource" -> {
                            zuFangBean!!.resource = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.resource = j.value.toString()
                                }
                            }
                        }
                        "purpose" -> {
                            zuFangBean!!.purpose = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.purpose = j.value.toString()
                                }
                            }
                        }
                        "elevator" -> {
                            zuFangBean!!.elevator = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.elevator = j.value.toString()
                                }
                            }
                        }
                        "ownership" -> {
                            zuFangBean!!.ownership = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.ownership = j.value.toString()
                                }
                            }
                        }
                        "floorAge" -> {
                            zuFangBean!!.floorAge = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.floorAge = j.value.toString()
                                }
                            }
                        }
                        "floorLocaltion" -> {
                            zuFangBean!!.floorLocaltion = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.floorLocaltion = j.value.toString()
                                }
                            }
                        }
                    }
                }
                if (popWindowMore != null && popWindowMore!!.isShowing) {
                    popWindowMore!!.dismiss()
                }

                getZuFangList(Constans.refresh)
            }


        }
        // Shown below ll_all, the same anchor used by the other panels.
        popWindowMore!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_all))
    }

    /**
     * The sort panel has no confirm button: a tap applies the choice at once.
     */
    private fun showPaiXuPopwindow() {
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_paixu_layout, null)
            recyclerViewPaiXu = view.findViewById(R.id.recyclerViewpaixu)
            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(context)
            val paiXuPopwindowListAdapter = PaiXuPopwindowListAdapter(paixuList)
            recyclerViewPaiXu!!.adapter = paiXuPopwindowListAdapter
            // A tap flags only the chosen entry, stores its id as order, closes the panel and
            // reloads from page 1.
            paiXuPopwindowListAdapter.setOnItemClickListener { _, _, position ->
                for (i in 0 until paixuList.size) {
                    paixuList[i].isSelected = false
                }
                paixuList[position].isSelected = true
                zuFangBean!!.order = paixuList[position].id.toString()
                paiXuPopwindowListAdapter.notifyDataSetChanged()
                if (popWindowPaiXu != null && popWindowPaiXu!!.isShowing) {
                    popWindowPaiXu!!.dismiss()
                }
                getZuFangList(Constans.refresh)

            }
            setPopSetting(popWindowPaiXu!!, view, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
        popWindowPaiXu!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_all))
    }

    /**
     * Layout resource for this fragment. The views that initData looks up with requireView() must
     * exist in it.
     */
    override fun initView(): Int {
        return R.layout.fragment_xin_or_er_shou
    }

    /**
     * Renders one listing row and routes taps on rlAll to ErShouFangItemClickListener along with
     * the row's item.
     */
    inner class ErShouListAdapter(data: List<ErShouFangListM.DataBean>)
        : BaseQuickAdapter<ErShouFangListM.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        /**
         * Lets code that holds only the adapter, such as the listener constructed with this, reach
         * the enclosing fragment.
         */
        val fragment get() = this@ErShouFragment
        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // Only a resource of exactly 1 gets icon_free_fang. Null and every other value get the
            // other icon.
            if (item.resource == null || item.resource != 1) {
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            } else {
                ivStatus.setImageResource(R.mipmap.icon_free_fang)
            }
            val itemTv1 = helper.getView<TextView>(R.id.item_tv_1)
            val itemTv2 = helper.getView<TextView>(R.id.item_tv_2)
            val itemTv3 = helper.getView<TextView>(R.id.item_tv_3)
            val llFenLei = helper.getView<LinearLayout>(R.id.ll_fenlei)
            CommonTools.showGlideImage(context!!, item.firstImg, helper.getView(R.id.item_iv_icon))

            val fenlei = item.featurePointNames

            // Recycled rows may have hidden views from a previous item
            llFenLei.visibility = View.VISIBLE
            // featurePointNames is dereferenced with !!. With three or more names, only the first
            // three are shown. With none, the whole row is hidden.
            if (fenlei!!.size >= 3) {
                itemTv1.text = fenlei[0]
                itemTv2.text = fenlei[1]
                itemTv3.text = fenlei[2]
                itemTv1.visibility = View.VISIBLE
                itemTv2.visibility = View.VISIBLE
                itemTv3.visibility = View.VISIBLE
            } else {
                if (fenlei.size == 0) {
                    llFenLei.visibility = View.GONE
                }
                if (fenlei.size == 1) {
                    itemTv1.text = fenlei[0]
                    itemTv1.visibility = View.VISIBLE
                    itemTv2.visibility = View.GONE
                    itemTv3.visibility = View.GONE
                }
                if (fenlei.size == 2) {
                    itemTv1.text = fenlei[0]
                    itemTv2.text = fenlei[1]
                    itemTv1.visibility = View.VISIBLE
                    itemTv2.visibility = View.VISIBLE
                    itemTv3.visibility = View.GONE
                }
            }

            // The price is shown with a 万元 suffix, and area, formType and orientationName are
            // joined with slashes.
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, "${item.totalPrice}万元")
                    .setText(R.id.item_tv_guige, "${item.area}㎡/${item.formType}/${item.orientationName}")
            helper.setOnClickListener(R.id.rlAll, ErShouFangItemClickListener(this, item))
        }


    }

    /**
     * Region/distance rows. Each row's selected look mirrors item.isSelected, and taps go to
     * ShaixuanItemClickListener together with this adapter and the item.
     */
    inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>)
        : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        /**
         * Gives code that holds only this adapter a path back to the fragment.
         */
        val fragment get() = this@ErShouFragment

        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {

            helper.setText(R.id.item_tv_table, item.name)
            val itemTvTable = helper.getView<TextView>(R.id.item_tv_table)
            itemTvTable.isSelected = item.isSelected
            helper.setOnClickListener(R.id.item_tv_table, ShaixuanItemClickListener(this, item))
        }
    }

    /**
     * Display only, shared by the price and room-count panels. Selection logic lives in the
     * item-click listeners each panel registers.
     */
    inner class JiagePopwindowListAdapter(data: List<CityTreeMT.DataBean>)
        : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_jiage_layout, data) {

        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {

            helper.setText(R.id.item_tv_table, item.name)
            val itemTvTable = helper.getView<TextView>(R.id.item_tv_table)
            itemTvTable.isSelected = item.isSelected

        }
    }

    /**
     * One row per option group: a title and a nested four-column grid of that group's options.
     */
    inner class FenLeiAdapter(data: List<EnumM.DataBean>)
        : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {

        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {

            helper.setText(R.id.tvTitle, item.name)
            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerView)
            // The nested layout manager and adapter are rebuilt on each bind. They read the same
            // enumRes objects, so check state survives row recycling.
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            val fenLeiTwoAdapter = FenLeiTwoAdapter(item.enumRes!!)
            fenLeiTwoAdapter.setOnItemClickListener { adapter, _, position ->

                if (item.type != null && item.type == 0) {
                    for (j in item.enumRes!!) {
                        j.isCheck = false
                    }
                }
                // In groups of any other type, a tap just flips that option, so several options
                // can be checked.
                item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
                adapter.notifyDataSetChanged()
            }
            recyclerView.adapter = fenLeiTwoAdapter

        }
    }

    /**
     * Draws an option's name, with the selected look when it is checked.
     */
    inner class FenLeiTwoAdapter(data: List<EnumM.DataBean.EnumResBean>)
        : BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {

        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = item.name
            tvName.isSelected = item.isCheck
        }
    }

    /**
     * Uses the same row layout as the region list. Clicks come only from the item-click listener
     * that showPaiXuPopwindow registers.
     */
    inner class PaiXuPopwindowListAdapter(data: List<CityTreeMT.DataBean>)
        : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {

            helper.setText(R.id.item_tv_table, item.name)
            val itemTvTable = helper.getView<TextView>(R.id.item_tv_table)
            itemTvTable.isSelected = item.isSelected
        }
    }
}
