/*
 * Shows a paged list of rental listings that is filtered through four dropdown popups: region or
 * distance, price range, category groups from queryEnum, and sort order. All filter state lives in
 * one ZuFangShaixuanBean. initView builds it from the intent extras and from Constans, and each
 * popup writes its choice into it and then calls getZuFangList(Constans.refresh). Each popup is
 * built the first time its tab is tapped and is reused after that. Every request runs on the io
 * scheduler, is observed on the main thread, is handed to an observer class built with this
 * activity, and is added to mCompositeSubscription. The inner adapters bind to the activity's own
 * lists by reference, so the isSelected and isCheck flags they toggle are the same flags the
 * confirm handlers read.
 */
package com.fensara.fangdinghui.activity.zufang

import android.content.Intent
import android.os.Bundle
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_zu_house_list.*

import java.math.BigDecimal

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Each tab handler sets its own tab selected and clears the other three, so only one of ll_quyu,
 * ll_jiage, ll_more and ll_paixu is highlighted after any tap.
 */
class ZuHouseListActivity : BaseActivity() {

    /**
     * Category groups shown by FenLeiAdapter. The more tab opens its popup only when this list is
     * non-empty. The adapter receives this list object once, so it must be filled in place rather
     * than replaced.
     */
    var enumMList: ArrayList<EnumM.DataBean> = ArrayList()
    /**
     * Each popup field stays null until its show method first runs. Non-null means the popup and
     * its listeners already exist and are only shown again.
     */
    var popWindow: PopupWindow? = null
    var popWindowPaiXu: PopupWindow? = null
    var popWindowMore: PopupWindow? = null
    var popWindowjiage: PopupWindow? = null
    /**
     * Created together with popWindow. Its adapter is bound to cityDataList.
     */
    var recyclerViewPop: RecyclerView? = null
    var recyclerViewPaiXu: RecyclerView? = null
    var recyclerViewJiage: RecyclerView? = null
    var recyclerViewMore: RecyclerView? = null

    /**
     * Assigned in initView before the first list load. Every filter handler and getZuFangList
     * dereference it with !!.
     */
    var zuFangBean: ZuFangShaixuanBean? = null
    /**
     * Defaults to 1 when the extra is absent. It is sent as a string in the bean and passed to
     * SearchActivity.
     */
    private var resource = 1
    private var keyword = ""

    /**
     * Backing list of ZuFangListAdapter.
     */
    var zuFangList: ArrayList<ZuFangListBean.DataBean> = ArrayList()
    /**
     * Backing list of TableAdapter. The whole list, check flags included, goes to
     * ZuHouseListTwoActivity on a tap.
     */
    var tableDataList: ArrayList<ZuFangTableBean.DataBean> = ArrayList()


    /**
     * Region popup display list. Its contents are swapped between cityDataList2 and distanceList
     * with addAll, which copies references, so a flag toggled through the adapter lands on the
     * bean in the source list that ivSure later reads.
     */
    var cityDataList: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * Region entries for the current city. Reset and confirm treat the entry named "不限" as no
     * region filter.
     */
    var cityDataList2: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * Distance choices with ids 0 to 4. The id is sent as the distance, except for the entry named
     * "不限", which clears it. For example, "2000米" sends "2".
     */
    var distanceList: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * Price presets whose names are split at "-" into the low and high edit fields.
     */
    var jiageList: ArrayList<CityTreeMT.DataBean> = ArrayList()
    /**
     * Sort choices whose id becomes the order string. None is selected until the user picks one.
     */
    var paixuList: ArrayList<CityTreeMT.DataBean> = ArrayList()

    /**
     * Order matters here: the static option lists are filled first, then adapters and listeners
     * are wired, then the startup requests run, and the bean is built before the first list load.
     */
    override fun initView() {
        iv_back.clickDelay {
            finish()
        }
        resource = intent.getIntExtra("resource", 1)
        keyword = intent.getStringExtra("keyword")
        // Index 0 starts selected so that the distance list opens with "不限" marked; reset restores
        // that state.
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        distanceList[0].isSelected = true
        // Ids 1 to 5 are sent unchanged as zuFangBean.order.
        paixuList.add(CityTreeMT.DataBean(1, "发布时间倒叙"))
        paixuList.add(CityTreeMT.DataBean(2, "价格从低到高"))
        paixuList.add(CityTreeMT.DataBean(3, "价格从高到低"))
        paixuList.add(CityTreeMT.DataBean(4, "面积从低到高"))
        paixuList.add(CityTreeMT.DataBean(5, "面积从高到低"))
        // For example, "1500-2000" splits into 1500 and 2000 when tapped in the price popup.
        jiageList.add(CityTreeMT.DataBean(1, "0-1500"))
        jiageList.add(CityTreeMT.DataBean(2, "1500-2000"))
        jiageList.add(CityTreeMT.DataBean(3, "2000-2500"))
        jiageList.add(CityTreeMT.DataBean(4, "2500-3000"))
        jiageList.add(CityTreeMT.DataBean(5, "3000-5000"))
        jiageList.add(CityTreeMT.DataBean(6, "5000-8000"))
        jiageList.add(CityTreeMT.DataBean(7, "8000-10000"))
        jiageList.add(CityTreeMT.DataBean(8, "10000-99999"))

        val tableAdapter = TableAdapter(tableDataList)
        // Only one table entry is marked checked, and the flags are set before the list is put
        // into the Intent so the extra carries the choice.
        tableAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in tableDataList) {
                bean.check = false
            }
            tableDataList[position].check = true
            goToActivity(
                Intent(this@ZuHouseListActivity, ZuHouseListTwoActivity::class.java)
                    .putExtra("tableDataList", tableDataList)
                    .putExtra("keyword", keyword), false
            )
        }
        // Four table entries per row.
        recyclerViewTable.layoutManager = GridLayoutManager(this, 4)
        recyclerViewTable.adapter = tableAdapter

        val zuFangListAdapter = ZuFangListAdapter(zuFangList)
        zuFangListAdapter.emptyView = CommonTools.getEmptyView(this)
        recyclerViewZuFangList.layoutManager = LinearLayoutManager(this)
        recyclerViewZuFangList.adapter = zuFangListAdapter

        ll_quyu.clickDelay {
            if (popWindow != null) {
                if (popWindow!!.isShowing) {
                    // Tapping the region tab dismisses an open region popup; in every other case
                    // the popup is shown again, and that popup is built once and reused.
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
            // The highlight is updated after the show or dismiss decision, so the isSelected check
            // above sees the state left by the previous tap.
            ll_quyu.setSelected(true)
            ll_jiage.isSelected = false
            ll_more.setSelected(false)
            ll_paixu.setSelected(false)
        }
        ll_jiage.clickDelay {
            showJiagePopwindow()
            ll_quyu.setSelected(false)
            ll_jiage.setSelected(true)
            ll_more.setSelected(false)
            ll_paixu.setSelected(false)
        }
        // Category options come from the server. Until they arrive, queryEnum(true) runs instead
        // of opening the popup; the startup call passes false.
        ll_more.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_more.setSelected(true)
            ll_paixu.setSelected(false)
            if (enumMList.size > 0) {
                showMorePopwindow()
            } else {
                queryEnum(true)
            }
        }
        ll_paixu.clickDelay {
            ll_quyu.setSelected(false)
            ll_jiage.setSelected(false)
            ll_more.setSelected(false)
            ll_paixu.setSelected(true)
            showPaiXuPopwindow()
        }
        // finishLoadmore(400) and finishRefresh(400) close the indicator after a 400 ms delay,
        // independent of when the request completes.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                getZuFangList(Constans.loadmore)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                // Pull to refresh reloads the table as well as page 1 of the listings.
                getTable()
                getZuFangList(Constans.refresh)
            }
        })
        // Startup requests: the table, the category groups without opening the popup, and the
        // regions of Constans.cityName.
        getTable()
        queryEnum(false)
        cityRegions()
        // The bean must exist before getZuFangList runs below, because getZuFangList serializes it
        // with !!.
        zuFangBean = ZuFangShaixuanBean()
        zuFangBean!!.resource = resource.toString()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        // An empty keyword leaves seachText at the bean's default, so no search text is added to
        // the query.
        if (keyword.length > 0) {
            zuFangBean!!.seachText = keyword
        }
        getZuFangList(Constans.refresh)

        // Search is delegated to SearchActivity with the same resource value.
        llSearch.clickDelay {
            SearchActivity.openMain(this, resource)
        }
    }


    /**
     * 获取租房的分类table
     */
    private fun getTable() {
        // The table response goes to GetTableObserver on the main thread.
        mCompositeSubscription!!.add(retrofitService!!.renthouseCondition()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetTableObserver(this))
        )
    }

    //刷新类型：下拉刷新或加载更多
    private fun getZuFangList(fresh_type: Int) {
        // pageNo is the inherited paging counter. For example, after the first load it is 1; two
        // load-mores make it 3, and a pull to refresh sets it back to 1.
        if (fresh_type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo += 1
        }
        // The Gson round trip turns the bean into a field map. Gson skips null fields by default,
        // so any filter cleared to null is left out of the request, and under Gson's default
        // numbers come back as Double.
        val gson = Gson()
        val shaixuanmap: Map<String, Any> = gson.fromJson(
            gson.toJson(zuFangBean!!),
            object : TypeToken<Map<String, Any>>() {}.type
        )
        showProgressDialog()
        // The page size is fixed at 10, and the page number is the one computed above.
        mCompositeSubscription!!.add(retrofitService!!.renthouseList(shaixuanmap, 10, pageNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetZuFangListObserver(this, fresh_type))
        )
    }

    /**
     * 获取当前城市的区域列表
     */
    private fun cityRegions() {
        // Constans.cityName!! throws when no city is set.
        mCompositeSubscription!!.add(retrofitService!!.cityRegions(Constans.cityName!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CityRegionsObserver(this))
        )
    }

    /**
     * The popup and its listeners are built once. Later calls only show it again under ll_all.
     */
    private fun showPopwindow() {
        if (popWindow == null) {
            popWindow = PopupWindow(this)
            val popView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuan_layout, null)
            recyclerViewPop = popView.findViewById(R.id.recyclerViewPopShaiXuan)
            val tvQuyu = popView.findViewById<TextView>(R.id.tv_quyu_child)
            val tvFujin = popView.findViewById<TextView>(R.id.tv_fujin)
            val tvChongzhi = popView.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = popView.findViewById<ImageView>(R.id.iv_sure)
            // Switches the shared display list to the region entries.
            tvQuyu.clickDelay {
                tvQuyu.isSelected = true
                tvFujin.isSelected = false
                cityDataList.clear()
                cityDataList.addAll(cityDataList2)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
            }
            // Switches the shared display list to the distance entries, which are the same bean
            // objects as in distanceList.
            tvFujin.clickDelay {
                cityDataList.clear()
                cityDataList.addAll(distanceList)
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                tvQuyu.isSelected = false
                tvFujin.isSelected = true
            }
            // Reset clears both region and distance in the flags and in the bean, but it does not
            // reload the list or close the popup.
            tvChongzhi.clickDelay {
                for (bean in cityDataList2) {
                    bean.isSelected = false
                }
                // Reset marks the unrestricted entry at index 0; the region list is empty until the
                // regions have loaded.
                cityDataList2.firstOrNull()?.isSelected = true
                for (bean in distanceList) {
                    bean.isSelected = false
                }
                // distanceList always holds the five entries added in initView.
                distanceList[0].isSelected = true
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null
            }
            // Which list is applied depends on tvQuyu.isSelected. Region and distance exclude each
            // other: applying one clears the other. If several entries were flagged, the last one
            // in list order wins.
            ivSure.clickDelay {
                if (popWindow != null) {
                    if (popWindow!!.isShowing) {
                        popWindow!!.dismiss()
                    }
                }
                if (tvQuyu.isSelected) {
                    for (bean in cityDataList2) {
                        if (bean.isSelected) {
                            if (bean.name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                // The region id is sent as a string. For example, id 15 becomes
                                // "15".
                                zuFangBean!!.regionId = "" + bean.id
                            }
                        }
                    }
                    zuFangBean!!.distance = null
                } else {
                    for (bean in distanceList) {
                        if (bean.isSelected) {
                            if (bean.name == "不限") {
                                zuFangBean!!.distance = null
                            } else {
                                zuFangBean!!.distance = "" + bean.id
                            }
                        }
                    }
                    zuFangBean!!.regionId = null
                }
                getZuFangList(Constans.refresh)
            }
            // The adapter stays bound to cityDataList, so the tab switches above only need
            // notifyDataSetChanged.
            recyclerViewPop!!.layoutManager = LinearLayoutManager(this)
            recyclerViewPop!!.adapter = ShaixuanPopwindowListAdapter(cityDataList)
            setPopSetting(popWindow!!, popView, 1000)
            tv_quyu.performClick()
            // Simulates a tap so that the popup first opens on the region list with tvQuyu
            // selected.
            tvQuyu.performClick()
        }
        popWindow!!.showAsDropDown(ll_all)
    }

    /**
     * Choosing a preset only fills the two edit fields. The bean changes only on confirm, so
     * values typed after a preset replace it.
     */
    private fun showJiagePopwindow() {

        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(this)
            val popView = LayoutInflater.from(this).inflate(R.layout.pop_jiage_layout, null)
            recyclerViewJiage = popView.findViewById(R.id.recyclerViewJiage)
            val edit_low = popView.findViewById<EditText>(R.id.edit_low)
            val edit_high = popView.findViewById<EditText>(R.id.edit_high)
            val tvChongzhi = popView.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = popView.findViewById<ImageView>(R.id.iv_sure)
            recyclerViewJiage!!.layoutManager = GridLayoutManager(this, 4)
            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(jiageList)
            jiagePopwindowListAdapter.setOnItemClickListener { adapter, view, position ->
                for (bean in jiageList) {
                    bean.isSelected = false
                }
                jiageList[position].isSelected = true
                val jiage = jiageList[position].name
                val jiages = jiage.split("-")
                // Names without exactly one "-" leave the fields unchanged.
                if (jiages.size == 2) {
                    edit_low.setText(jiages[0])
                    edit_high.setText(jiages[1])
                }
                adapter.notifyDataSetChanged()
            }
            recyclerViewJiage!!.adapter = jiagePopwindowListAdapter
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowjiage!!, popView, -2)
            // Reset restores the tab label and clears the bean's price bounds and the preset
            // highlight, without reloading the list.
            tvChongzhi.clickDelay {
                tv_jiage.text = "价格"
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                edit_low.setText("")
                edit_high.setText("")
                for (bean in jiageList) {
                    bean.isSelected = false
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }
            // An empty field sends no bound; otherwise the trimmed text is sent as a string. For
            // example, low "1500" with an empty high field gives minPrice "1500" and maxPrice
            // null, and the null bound is then dropped from the request map.
            ivSure.clickDelay {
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
                getZuFangList(Constans.refresh)
            }

        }
        popWindowjiage!!.showAsDropDown(ll_all)
    }

    /**
     * 查询所有的分类
     */
    private fun queryEnum(showPop: Boolean) {
        // The showPop flag is handed to QueryEnumObserver together with this activity.
        mCompositeSubscription!!.add(retrofitService!!.queryEnum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QueryEnumObserver(this, showPop))
        )
    }

    /**
     * The popup is built over enumMList as it is at the first call. fenLeiAdapter is captured so
     * that reset can redraw it.
     */
    fun showMorePopwindow() {
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(this)
            val popView = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null)
            recyclerViewMore = popView.findViewById(R.id.recyclerViewMore)
            val tvChongzhi = popView.findViewById<TextView>(R.id.tv_chongzhi)
            val ivSure = popView.findViewById<ImageView>(R.id.iv_sure)
            recyclerViewMore!!.layoutManager = LinearLayoutManager(this)
            val fenLeiAdapter = FenLeiAdapter(enumMList)
            recyclerViewMore!!.adapter = fenLeiAdapter
            recyclerViewMore!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowMore!!, popView, 1000)
            // Reset clears every check flag but leaves the bean untouched until confirm. A confirm
            // right after reset sets every listed field to null.
            tvChongzhi.clickDelay {
                for (bean in enumMList) {
                    for (bean1 in bean.enumRes!!) {
                        bean1.isCheck = false
                    }
                }
                fenLeiAdapter.notifyDataSetChanged()
            }
            // For each known group key, the field is cleared and then set to the value of the last
            // checked option in list order. For example, options with values 1 and 2 both checked
            // give "2". Only featurePoints collects every checked value. Keys not listed here are
            // ignored. The resource group overrides the intent's resource, and leaving it
            // unchecked sets it to null.
            ivSure.clickDelay {
                for (bean in enumMList) {
                    when (bean.key) {
                        "resource" -> {
                            zuFangBean!!.resource = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.resource = "" + bean1.value
                                }
                            }
                        }
                        "inDay" -> {
                            zuFangBean!!.inDay = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.inDay = "" + bean1.value
                                }
                            }
                        }
                        "rentWay" -> {
                            zuFangBean!!.rentWay = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.rentWay = "" + bean1.value
                                }
                            }
                        }
                        "rentTimeType" -> {
                            zuFangBean!!.rentTimeType = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.rentTimeType = "" + bean1.value
                                }
                            }
                        }
                        "orientation" -> {
                            zuFangBean!!.orientation = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.orientation = "" + bean1.value
                                }
                            }
                        }
                        "finish" -> {
                            zuFangBean!!.finish = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.finish = "" + bean1.value
                                }
                            }
                        }
                        "elevator" -> {
                            zuFangBean!!.elevator = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.elevator = "" + bean1.value
                                }
                            }
                        }
                        "seeHouseType" -> {
                            zuFangBean!!.seeHouseType = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.seeHouseType = "" + bean1.value
                                }
                            }
                        }
                        "waterElectricity" -> {
                            zuFangBean!!.waterElectricity = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.waterElectricity = "" + bean1.value
                                }
                            }
                        }
                        "featurePoints" -> {
                            zuFangBean!!.featurePoints.clear()
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.featurePoints.add(bean1.value)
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
     * There is no confirm step here: tapping an entry sets order to that entry's id, closes the
     * popup and reloads page 1. For example, the third entry sends "3".
     */
    private fun showPaiXuPopwindow() {
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(this)
            val popView = LayoutInflater.from(this).inflate(R.layout.pop_paixu_layout, null)
            recyclerViewPaiXu = popView.findViewById(R.id.recyclerViewpaixu)
            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(this)
            val paiXuPopwindowListAdapter = PaiXuPopwindowListAdapter(paixuList)
            paiXuPopwindowListAdapter.setOnItemClickListener { adapter, view, position ->
                for (bean in paixuList) {
                    bean.isSelected = false
                }
                paixuList[position].isSelected = true
                zuFangBean!!.order = "" + paixuList[position].id
                adapter.notifyDataSetChanged()
                if (popWindowPaiXu != null) {
                    if (popWindowPaiXu!!.isShowing) {
                        popWindowPaiXu!!.dismiss()
                    }
                }
                getZuFangList(Constans.refresh)
            }
            recyclerViewPaiXu!!.adapter = paiXuPopwindowListAdapter
            setPopSetting(popWindowPaiXu!!, popView, -2)
        }
        popWindowPaiXu!!.showAsDropDown(ll_all)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_zu_house_list
    }

    /**
     * Draws each table entry's icon and name. Tap handling is attached in initView.
     */
    inner class TableAdapter(data: List<ZuFangTableBean.DataBean>) : BaseQuickAdapter<ZuFangTableBean.DataBean, BaseViewHolder>(
        R.layout.item_table_zu, data
    ) {
        override fun convert(
            helper: BaseViewHolder,
            item: ZuFangTableBean.DataBean
        ) {
            CommonTools.showGlideImage(
                this@ZuHouseListActivity,
                item.icon,
                helper.getView(R.id.item_iv_icon)
            )
            helper.setText(R.id.item_tv_name, item.name)
        }
    }

    /**
     * Binds one listing row: a status icon chosen by resource, up to three feature labels, and the
     * title, rent and size text.
     */
    inner class ZuFangListAdapter(data: MutableList<ZuFangListBean.DataBean>) :
        BaseQuickAdapter<ZuFangListBean.DataBean, BaseViewHolder>(
            R.layout.item_zufang_list_layout, data
        ) {
        val activity get() = this@ZuHouseListActivity
        override fun convert(
            helper: BaseViewHolder,
            item: ZuFangListBean.DataBean
        ) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // Only resource 1 gets the free icon; null and every other value share the second
            // icon.
            if (item.resource == null) {
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            } else {
                when (item.resource) {
                    1 -> ivStatus.setImageResource(R.mipmap.icon_free_fang)
                    else -> ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
                }
            }

            val tvBiao1 = helper
                .getView<TextView>(R.id.tvBiao1)
            val tvBiao2 = helper
                .getView<TextView>(R.id.tvBiao2)
            val tvBiao3 = helper
                .getView<TextView>(R.id.tvBiao3)
            val linearLayout = helper.getView<LinearLayout>(R.id.llBiao)
            CommonTools.showGlideImage(
                this@ZuHouseListActivity,
                item.firstImg!!,
                helper.getView(R.id.item_iv_icon)
            )
            // firstImg and featurePointNames are dereferenced with !!, so a listing missing either
            // throws during binding.
            val featurePointNames = item.featurePointNames!!
            // recycled rows may have hidden the labels, show them again first
            linearLayout.visibility = View.VISIBLE
            // More than three names still shows only the first three.
            if (featurePointNames.size >= 3) {
                tvBiao1.text = featurePointNames[0]
                tvBiao2.text = featurePointNames[1]
                tvBiao3.text = featurePointNames[2]
                tvBiao1.visibility = View.VISIBLE
                tvBiao2.visibility = View.VISIBLE
                tvBiao3.visibility = View.VISIBLE
            } else if (featurePointNames.size == 0) {
                linearLayout.visibility = View.GONE
            } else if (featurePointNames.size == 1) {
                tvBiao1.text = featurePointNames[0]
                tvBiao1.visibility = View.VISIBLE
                tvBiao2.visibility = View.GONE
                tvBiao3.visibility = View.GONE
            } else if (featurePointNames.size == 2) {
                tvBiao1.text = featurePointNames[0]
                tvBiao2.text = featurePointNames[1]
                tvBiao1.visibility = View.VISIBLE
                tvBiao2.visibility = View.VISIBLE
                tvBiao3.visibility = View.GONE
            }
            // For example, rentPrice 2500 renders as "2500元/月", and area 60 starts the spec text
            // with "60㎡/".
            helper.setText(R.id.item_tv_title, item.title)
                .setText(R.id.item_tv_zujin, "" + item.rentPrice + "元/月")
                .setText(R.id.item_tv_guige, "" + item.area + "㎡/" + item.formType + "/" + item.orientationName)
            // A new ZuFangListItemClickListener is created on each bind with this adapter and the
            // bound item.
            helper.setOnClickListener(R.id.rlAll, ZuFangListItemClickListener(this, item))
        }

    }

    /**
     * Shared by the region and distance lists, since it draws whatever cityDataList holds at the
     * time.
     */
    inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(
            R.layout.item_pop_list_layout, data
        ) {
        val activity get() = this@ZuHouseListActivity
        override fun convert(
            helper: BaseViewHolder,
            item: CityTreeMT.DataBean
        ) {
            helper.setText(R.id.item_tv_table, item.name)
            // Clicks go through ShaixuanPopwindowItemClickListener with this adapter and the bound item instead of
            // an item click listener.
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
            helper.setOnClickListener(
                R.id.item_tv_table,
                ShaixuanPopwindowItemClickListener(this, item)
            )
        }

    }

    /**
     * Only draws the preset name and its highlight. Taps are handled in showJiagePopwindow.
     */
    inner class JiagePopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(
            R.layout.item_pop_jiage_layout, data
        ) {
        override fun convert(
            helper: BaseViewHolder,
            item: CityTreeMT.DataBean
        ) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
        }

    }

    /**
     * Draws one category option, highlighted from isCheck.
     */
    inner class FenLeiTwoAdapter(data: MutableList<EnumM.DataBean.EnumResBean>) :
        BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(
            R.layout.item_enum_two, data
        ) {
        override fun convert(
            helper: BaseViewHolder,
            item: EnumM.DataBean.EnumResBean
        ) {
            val view = helper.getView<TextView>(R.id.tvName)
            view.text = item.name
            view.isSelected = item.isCheck
        }

    }

    /**
     * Each bind creates a new four-column grid and child adapter over the group's enumRes, so the
     * options within a group can be checked in any number.
     */
    inner class FenLeiAdapter(data: MutableList<EnumM.DataBean>) :
        BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)
            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerViewTwo)
            recyclerView.layoutManager = GridLayoutManager(this@ZuHouseListActivity, 4)
            val fenLeiTwoAdapter = FenLeiTwoAdapter(item.enumRes!!)
            // The toggle changes the data and redraws the child list, so the highlight follows it.
            fenLeiTwoAdapter.setOnItemClickListener { adapter, view, position ->
                item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
                adapter.notifyDataSetChanged()
            }
            recyclerView.adapter = fenLeiTwoAdapter
        }

    }

    /**
     * Draws a sort entry with its highlight. The single selection is kept by the click listener in
     * showPaiXuPopwindow.
     */
    inner class PaiXuPopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(
            R.layout.item_pop_list_layout, data
        ) {
        override fun convert(
            helper: BaseViewHolder,
            item: CityTreeMT.DataBean
        ) {
            helper.setText(R.id.item_tv_table, item.name)
            val view = helper.getView<TextView>(R.id.item_tv_table)
            view.isSelected = item.isSelected
        }

    }
}
