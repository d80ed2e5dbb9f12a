/*
 * Shows a filterable, paged list of new-house listings. initData builds the fixed option lists,
 * wires the five filter tabs and the refresh layout, fills the shared filter bean zuFangBean with
 * city and coordinates, and loads page one. Each tab opens its own PopupWindow, which is built on
 * first use and then reused. Its confirm or item handler writes the chosen options into zuFangBean
 * and calls getZuFangList with a refresh. getZuFangList turns that bean into a query map and
 * subscribes an observer built with this fragment. Option choices are kept in each item's
 * isSelected or isCheck flag, which the adapters read when they bind.
 */
package com.fensara.fangdinghui

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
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
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.bean.XinFangShaiXuanBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_xin_or_er_shou.*

import java.math.BigDecimal

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The fragment's state is zuFangBean plus the option lists; every popup handler dereferences
 * zuFangBean with !!, so it relies on initData having run first.
 */
class XinFangFragment : BaseFragment() {
    /**
     * Each popup stays null until its tab is first tapped. It is then built once, with its
     * listeners, and shown again on later taps without being rebuilt.
     */
    var popWindow: PopupWindow? = null
    var popWindowjiage: PopupWindow? = null
    var popWindowfangxing: PopupWindow? = null
    var popWindowMore: PopupWindow? = null
    var popWindowPaiXu: PopupWindow? = null
    /**
     * cityDataList is the one list the region popup's adapter holds. The two sub-tabs replace its
     * contents with either cityDataList2 (regions) or distanceList, so the adapter never needs a
     * new list.
     */
    var cityDataList: ArrayList<CityTreeMT.DataBean> = arrayListOf()
    var cityDataList2: ArrayList<CityTreeMT.DataBean> = arrayListOf()
    /**
     * Ids run 0 to 4, with id 0 the first, no-limit entry. On confirm the selected id becomes the
     * distance string; for example, the "2000米" entry sends distance "2".
     */
    var distanceList: ArrayList<CityTreeMT.DataBean> = arrayListOf()
    /**
     * Only the names matter here: each "low-high" name is split to fill the two price fields, and
     * the ids are never sent.
     */
    var jiageList: ArrayList<CityTreeMT.DataBean> = arrayListOf()
    /**
     * The tapped entry's id becomes the order filter; no entry is preselected, so order stays
     * unset until the first pick.
     */
    var paixuList: ArrayList<CityTreeMT.DataBean> = arrayListOf()
    /**
     * The tapped entry's id becomes formTypeRoom; for example, "三室" gives "3".
     */
    var fangXingList: ArrayList<CityTreeMT.DataBean> = arrayListOf()
    var recyclerViewPop: RecyclerView? = null
    var recyclerViewJiage: RecyclerView? = null
    var recyclerViewfangxing: RecyclerView? = null
    var recyclerViewPaiXu: RecyclerView? = null
    var recyclerViewMore: RecyclerView? = null
    var zuFangBean: XinFangShaiXuanBean? = null
    /**
     * The list adapter is built over this same instance, so rows change only through this list
     * object.
     */
    var zuFangList: ArrayList<XinFangListM.RowsBean> = arrayListOf()
    /**
     * Empty means the filter categories have not arrived yet; the "more" tab checks this before
     * showing its popup.
     */
    var enumMList: ArrayList<EnumM.DataBean> = arrayListOf()
    /**
     * An empty keyword leaves the search text off the first request.
     */
    private var keyword: String = ""

    /**
     * Returns this so it can be chained after construction. It has to run before initData for the
     * keyword to reach the first request.
     */
    fun bind(keyword: String): XinFangFragment {
        this.keyword = keyword
        return this
    }


    /**
     * Returns the layout resource id rather than a view.
     */
    override fun initView(): Int {
        return R.layout.fragment_xin_or_er_shou
    }

    override fun initData() {
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        // Preselecting the first entry means the distance sub-tab opens with no limit highlighted.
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


        // The empty view shows whenever zuFangList has no rows.
        val adapter = XinFangListAdapter(zuFangList)
        adapter.setEmptyView(CommonTools.getEmptyView(context))
        recyclerViewZuFangList.layoutManager = LinearLayoutManager(context)
        recyclerViewZuFangList.adapter = adapter

        ll_quyu.clickDelay {
            // When the region popup is already showing and the region tab was the last selected,
            // this tap closes it; in every other case the region popup is shown.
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
            // The tab flags are set after the popup decision, so the ll_quyu.isSelected check
            // above reads the state from the previous tap. None of the other tabs' popups are
            // dismissed here.
            ll_quyu.isSelected = true
            ll_jiage.isSelected = false
            ll_more.isSelected = false
            ll_paixu.isSelected = false
            ll_fangxing.isSelected = false
        }


        // Unlike the region tab, this tab has no close-on-second-tap check; it always calls the
        // show method.
        ll_jiage.clickDelay {
            showJiagePopwindow()
            ll_quyu.isSelected = false
            ll_jiage.isSelected = true
            ll_more.isSelected = false
            ll_paixu.isSelected = false
            ll_fangxing.isSelected = false
        }

        // The flags are set before showing, but the show method does not read them, so the order
        // has no effect here.
        ll_fangxing.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_more.isSelected = false
            ll_paixu.isSelected = false
            ll_fangxing.isSelected = true
            showfangxingPopwindow()
        }
        ll_more.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_more.isSelected = true
            ll_paixu.isSelected = false
            ll_fangxing.isSelected = false
            // the filter categories are loaded lazily on first use
            if (enumMList.size > 0) {
                showMorePopwindow()
            } else {
                // Passes showPop = true, whereas the preload in initData passes false.
                queryEnum(true)
            }
        }
        ll_paixu.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_more.isSelected = false
            ll_paixu.isSelected = true
            ll_fangxing.isSelected = false
            showPaiXuPopwindow()
        }
        // Both callbacks end the indicator after a fixed 400 ms delay, before and regardless of
        // the request's result, and then start the request.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object :
            OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                getZuFangList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                getZuFangList(Constans.refresh)
            }

        })
        // Both lookups start before zuFangBean exists; this works because neither of them reads
        // the bean.
        queryEnum(false)
        cityRegions()

        // The bean is created after the listeners are wired, but before any popup can use it,
        // because popups open only on a later tap.
        zuFangBean = XinFangShaiXuanBean()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        if (keyword.isNotEmpty()) {
            zuFangBean!!.seachText = keyword
        }
        // The first page load uses the bean as just seeded: city, coordinates and an optional
        // search text.
        getZuFangList(Constans.refresh)
    }


    /**
     * A refresh resets pageNo to 1 and any other type advances it by one. The page size is fixed
     * at 10.
     */
    private fun getZuFangList(freshType: Int) {
        if (freshType == Constans.refresh) {
            // pageNo is changed before the request is sent; a failed load-more gives its page
            // back, so the next attempt asks for that page again.
            pageNo = 1
        } else {
            pageNo++
        }
        // The JSON round trip through Gson works as a generic bean-to-map step. By default Gson
        // skips null fields, so a filter cleared to null drops out of the query entirely. Number
        // fields come back as Double in the map; for example, a BigDecimal latitude of 31.2
        // becomes 31.2 as a Double. String filters such as regionId "12" stay strings.
        val gson = Gson()
        // the filter bean is sent as a query map
        val map: Map<String, Any> = gson.fromJson(
            gson.toJson(zuFangBean!!),
            object : TypeToken<Map<String, Any>>() {}.type
        )

        // Only the dialog is opened here; nothing in this method closes it.
        showProgressDialog()
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Adding the subscription to mCompositeSubscription groups it with the fragment's other
        // requests.
        mCompositeSubscription!!.add(
            retrofitService!!.newhouseList(map, 10, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(XinFangListObserver(this, freshType))
        )
    }


    /**
     * Constans.cityName must be non-null when this runs, or the !! throws.
     */
    private fun cityRegions() {
        mCompositeSubscription!!.add(
            retrofitService!!.cityRegions(Constans.cityName!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(XinFangCityRegionsObserver(this))
        )
    }


    /**
     * The first call inflates the view and wires all handlers; every call then drops the popup
     * below ll_all.
     */
    private fun showPopwindow() {
        if (popWindow == null) {
            popWindow = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_shaixuan_layout, null)
            recyclerViewPop = view.findViewById(R.id.recyclerViewPopShaiXuan)
            val tv_quyu_child = view.findViewById<TextView>(R.id.tv_quyu_child)
            val tv_fujin = view.findViewById<TextView>(R.id.tv_fujin)
            val tv_chongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = view.findViewById<ImageView>(R.id.iv_sure)

            // Only references are copied, so the adapter's selection changes land on the beans in
            // cityDataList2 and distanceList themselves, and each sub-tab keeps its own choice.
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
            // Reset restores both sub-lists to their first entry and clears both filter fields,
            // but sends nothing; the user still has to confirm.
            tv_chongzhi.clickDelay {
                for (bean in cityDataList2) {
                    bean.isSelected = false
                }
                // The region list is empty until the region request has returned.
                if (cityDataList2.isNotEmpty()) cityDataList2[0].isSelected = true
                for (bean in distanceList) {
                    bean.isSelected = false
                }
                // distanceList always holds the five entries from initData, so index 0 always
                // exists.
                distanceList[0].isSelected = true
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null
            }
            // The active sub-tab decides which filter is sent and the other one is cleared, so
            // region and distance never go out together. The adapter keeps at most one entry
            // selected, so each loop sets the field at most once.
            iv_sure.clickDelay {
                if (popWindow != null && popWindow!!.isShowing) {
                    popWindow!!.dismiss()
                }
                if (tv_quyu_child.isSelected) {
                    for (bean in cityDataList2) {
                        if (bean.isSelected) {
                            // Comparing by name means the first "不限" entry maps to no filter,
                            // whatever its id.
                            if (bean.name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                zuFangBean!!.regionId = bean.id.toString()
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
                                // For example, selecting the entry with id 3 sets distance to "3".
                                zuFangBean!!.distance = bean.id.toString()
                            }
                        }
                    }
                    zuFangBean!!.regionId = null
                }
                getZuFangList(Constans.refresh)
            }
            recyclerViewPop!!.layoutManager = LinearLayoutManager(context)
            // The adapter wraps cityDataList, the list the sub-tabs swap, not either source list.
            recyclerViewPop!!.adapter = ShaixuanPopwindowListAdapter(cityDataList)
            // A fixed height of 1000 is passed here and for the "more" popup; the other popups
            // pass WRAP_CONTENT.
            setPopSetting(popWindow!!, view, 1000)
            // Clicking tv_quyu_child runs its handler above, which marks the region sub-tab and
            // copies cityDataList2 in as it stands at that moment.
            tv_quyu.performClick()
            tv_quyu_child.performClick()
        }
        popWindow!!.showAsDropDown(ll_all)
    }


    /**
     * The preset chips and the two text fields feed the same filter, but only the text fields are
     * read on confirm.
     */
    private fun showJiagePopwindow() {
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_jiage_layout, null)
            recyclerViewJiage = view.findViewById(R.id.recyclerViewJiage)
            val tvShowText = view.findViewById<TextView>(R.id.tvShowText)
            val editLow = view.findViewById<EditText>(R.id.edit_low)
            val editHight = view.findViewById<EditText>(R.id.edit_high)
            val tv_chongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = view.findViewById<ImageView>(R.id.iv_sure)
            tvShowText.text = "价格区间（万元）"
            // With four columns, the eight presets form two rows.
            recyclerViewJiage!!.layoutManager = GridLayoutManager(context, 4)

            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(jiageList)
            // A tap only fills the two fields; nothing is sent until confirm. For example,
            // "100-200" fills low "100" and high "200". The size check skips any name that does
            // not split into exactly two parts.
            jiagePopwindowListAdapter.setOnItemClickListener { adapter, view, position ->
                for (bean in jiageList) {
                    bean.isSelected = false
                }
                jiageList[position].isSelected = true
                // a preset range like "30-60" fills the low and high fields
                val name = jiageList[position].name
                val list = name.split("-")
                if (list.size == 2) {
                    editLow.setText(list[0])
                    editHight.setText(list[1])
                }
                adapter.notifyDataSetChanged()
            }

            recyclerViewJiage!!.adapter = jiagePopwindowListAdapter
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowjiage!!, view, WindowManager.LayoutParams.WRAP_CONTENT)
            // Reset restores the tab label, empties the fields, the bean and the chip highlights,
            // but does not reload the list.
            tv_chongzhi.clickDelay {
                tv_jiage.text = "价格"
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                editLow.setText("")
                editHight.setText("")
                for (bean in jiageList) {
                    bean.isSelected = false
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }
            // Typed values win over a preset, because only the field text is read. An empty field
            // clears that bound.
            iv_sure.clickDelay {
                if (editLow.text.toString().isEmpty()) {
                    zuFangBean!!.minPrice = null
                } else {
                    zuFangBean!!.minPrice = editLow.text.toString().trim()
                }
                if (editHight.text.toString().isEmpty()) {
                    zuFangBean!!.maxPrice = null
                } else {
                    zuFangBean!!.maxPrice = editHight.text.toString().trim()
                }
                if (popWindowjiage != null && popWindowjiage!!.isShowing) {
                    popWindowjiage!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowjiage!!.showAsDropDown(ll_all)
    }


    /**
     * Reuses the price chip adapter and the recyclerViewJiage id from this layout. Here a tap
     * writes formTypeRoom straight away, and confirm only reloads.
     */
    private fun showfangxingPopwindow() {
        if (popWindowfangxing == null) {
            popWindowfangxing = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_fangxing_layout, null)
            recyclerViewfangxing = view.findViewById(R.id.recyclerViewJiage)
            val tv_chongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = view.findViewById<ImageView>(R.id.iv_sure)
            recyclerViewfangxing!!.layoutManager = GridLayoutManager(context, 4)

            val jiagePopwindowListAdapter = JiagePopwindowListAdapter(fangXingList)
            jiagePopwindowListAdapter.setOnItemClickListener { adapter, view, position ->
                for (bean in fangXingList) {
                    bean.isSelected = false
                }
                fangXingList[position].isSelected = true
                zuFangBean!!.formTypeRoom = fangXingList[position].id.toString()
                adapter.notifyDataSetChanged()
            }

            recyclerViewfangxing!!.adapter = jiagePopwindowListAdapter
            recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowfangxing!!, view, WindowManager.LayoutParams.WRAP_CONTENT)
            // Clears the room filter and highlights without reloading; the next confirm sends the
            // request with no room filter.
            tv_chongzhi.clickDelay {
                zuFangBean!!.formTypeRoom = null
                for (bean in fangXingList) {
                    bean.isSelected = false
                }
                recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            }
            iv_sure.clickDelay {
                if (popWindowfangxing != null && popWindowfangxing!!.isShowing) {
                    popWindowfangxing!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowfangxing!!.showAsDropDown(ll_all)
    }

    /**
     * showPop is passed to the observer unchanged and is the only difference between the two call
     * sites.
     */
    private fun queryEnum(showPop: Boolean) {
        mCompositeSubscription!!.add(
            retrofitService!!.getChaXunXinEnum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QueryEnumObserver(this, showPop))
        )
    }

    /**
     * Binds one listing row. Each row's click listener is built with this adapter and the row's
     * item.
     */
    inner class XinFangListAdapter constructor(data: List<XinFangListM.RowsBean>) :
        BaseQuickAdapter<XinFangListM.RowsBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        val fragment get() = this@XinFangFragment
        override fun convert(helper: BaseViewHolder, item: XinFangListM.RowsBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // A resource of 1 picks one icon; any other value, including null, picks the other.
            when (item.resource) {
                1 -> ivStatus.setImageResource(R.mipmap.icon_free_fang)
                else -> ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }
            val tv = helper.getView<TextView>(R.id.item_tv_purposeName)
            tv.text = "${item.purposeName}"
            tv.visibility = View.VISIBLE
            val item_tv_tag1 = helper.getView<TextView>(R.id.item_tv_tag1)
            val item_tv_tag2 = helper.getView<TextView>(R.id.item_tv_tag2)
            val item_tv_tag3 = helper.getView<TextView>(R.id.item_tv_tag3)
            val ll_biaoqian = helper.getView<LinearLayout>(R.id.ll_biaoqian)
            CommonTools.showGlideImage(
                context!!, item.firstImg,
                helper.getView<ImageView>(R.id.item_iv_icon)
            )
            // featurePointNames must be non-null, or the !! throws. With three or more names the
            // first three fill the tags; with one or two, the unused tags are hidden.
            val featurePointNames = item.featurePointNames
            if (featurePointNames!!.size >= 3) {
                item_tv_tag1.text = featurePointNames[0]
                item_tv_tag2.text = featurePointNames[1]
                item_tv_tag3.text = featurePointNames[2]
            } else {
                if (featurePointNames.size == 0) {
                    ll_biaoqian.visibility = View.GONE
                }
                if (featurePointNames.size == 1) {
                    item_tv_tag1.text = featurePointNames[0]
                    item_tv_tag1.visibility = View.VISIBLE
                    item_tv_tag2.visibility = View.GONE
                    item_tv_tag3.visibility = View.GONE
                }
                if (featurePointNames.size == 2) {
                    item_tv_tag1.text = featurePointNames[0]
                    item_tv_tag2.text = featurePointNames[1]
                    item_tv_tag1.visibility = View.VISIBLE
                    item_tv_tag2.visibility = View.VISIBLE
                    item_tv_tag3.visibility = View.GONE
                }
            }
            // The price line joins referTotalPrice with the unit suffix, so 350 shows as "350万元".
            // The spec line reads region, town, then the area range in ㎡.
            helper.setText(R.id.item_tv_title, item.title)
                .setText(R.id.item_tv_zujin, "" + item.referTotalPrice + "万元")
                .setText(
                    R.id.item_tv_guige,
                    "${item.region} ${item.town} /建面 ${item.minArea}-${item.maxArea}㎡"
                )

            helper.setOnClickListener(R.id.rlAll, XinFangListItemClickListener(this, item))
        }
    }


    /**
     * Single-select over whatever list it was given. Its items are shared with cityDataList2 or
     * distanceList, so clearing flags here changes those source lists too.
     */
    inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        val fragment get() = this@XinFangFragment
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
            // The click listener is reset on every bind and closes over that bind's item.
            helper.setOnClickListener(R.id.item_tv_table) {
                for (bean in data) {
                    bean.isSelected = false
                }
                item.isSelected = true
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Display only: selection and the reload are handled by the item click listener set in
     * showPaiXuPopwindow.
     */
    inner class PaiXuPopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
        }
    }


    /**
     * Serves both the price and the house-type popups; each popup sets its own item click
     * listener.
     */
    inner class JiagePopwindowListAdapter(data: List<CityTreeMT.DataBean>) :
        BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_jiage_layout, data) {
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            helper.getView<TextView>(R.id.item_tv_table).isSelected = item.isSelected
        }
    }





    /**
     * One row per category, with its options in a nested four-column grid. A new inner adapter is
     * made on each bind over item.enumRes, and check state lives on the option beans, so it
     * survives rebinding.
     */
    inner class FenLeiAdapter constructor(data: List<EnumM.DataBean>) :
        BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)
            val recyclerViewList = helper.getView<NoScrollRecyclerView>(R.id.nRecyclerViewList)
            recyclerViewList.layoutManager = GridLayoutManager(context, 4)

            val fenLeiAdapter = FenLeiTwoAdapter(item.enumRes!!)
            fenLeiAdapter.setOnItemClickListener { adapter, view, position ->
                for (bean in item.enumRes!!) {
                    // Every other option in the category is cleared, so the toggle below leaves at
                    // most the clicked option checked.
                    if (bean !== item.enumRes!![position]) bean.isCheck = false
                }
                // Toggling lets a second tap on the checked option uncheck it, leaving the
                // category with nothing checked.
                item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
                adapter.notifyDataSetChanged()

            }
            recyclerViewList.adapter = fenLeiAdapter
        }
    }
    /**
     * Shows each option's isCheck flag as the view's selected state.
     */
    inner class FenLeiTwoAdapter constructor(data: List<EnumM.DataBean.EnumResBean>) :
        BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = item.name
            tvName.isSelected = item.isCheck
        }
    }
    /**
     * Internal rather than private, unlike the other show methods.
     */
    internal fun showMorePopwindow() {
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_more_layout, null)
            recyclerViewMore = view.findViewById(R.id.recyclerViewMore)
            val tv_chongzhi = view.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = view.findViewById<ImageView>(R.id.iv_sure)
            recyclerViewMore!!.layoutManager = LinearLayoutManager(context)
            val fenLeiAdapter = FenLeiAdapter(enumMList)
            recyclerViewMore!!.adapter = fenLeiAdapter
            recyclerViewMore!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowMore!!, view, 1000)
            // Unchecking only changes the option beans; the bean's filters stay as they are until
            // confirm.
            tv_chongzhi.clickDelay {
                for (bean in enumMList) {
                    for (bean1 in bean.enumRes!!) {
                        bean1.isCheck = false
                    }
                }
                fenLeiAdapter.notifyDataSetChanged()
            }
            iv_sure.clickDelay {
                // copy the checked options of each category into the filter
                for (bean in enumMList) {
                    // Keys other than these four are ignored. featurePoints gathers every checked
                    // value into a list. The other three keys take the last checked value, which
                    // is the only one given the single-select adapter, or null when nothing is
                    // checked.
                    when (bean.key) {
                        "featurePoints" -> {
                            zuFangBean!!.featurePoints.clear()
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.featurePoints.add(bean1.value)
                                }
                            }
                        }
                        "buildingType" -> {
                            zuFangBean!!.buildingType = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.buildingType = bean1.value.toString()
                                }
                            }
                        }
                        "newBillingDate" -> {
                            zuFangBean!!.newBillingDate = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.newBillingDate = bean1.value.toString()
                                }
                            }
                        }
                        "newDealStatus" -> {
                            zuFangBean!!.newDealStatus = null
                            for (bean1 in bean.enumRes!!) {
                                if (bean1.isCheck) {
                                    zuFangBean!!.newDealStatus = bean1.value.toString()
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
        popWindowMore!!.showAsDropDown(ll_all)
    }


    /**
     * There is no confirm button: a tap sets the order, closes the popup and reloads in one step.
     */
    private fun showPaiXuPopwindow() {
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(context)
            val view = LayoutInflater.from(context).inflate(R.layout.pop_paixu_layout, null)
            recyclerViewPaiXu = view.findViewById(R.id.recyclerViewpaixu)
            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(context)
            val paiXuPopwindowListAdapter = PaiXuPopwindowListAdapter(paixuList)
            paiXuPopwindowListAdapter.setOnItemClickListener { adapter, view, position ->
                for (bean in paixuList) {
                    bean.isSelected = false
                }
                paixuList[position].isSelected = true
                // For example, "价格从低到高" has id 2 and sends order "2".
                zuFangBean!!.order = paixuList[position].id.toString()
                adapter.notifyDataSetChanged()
                if (popWindowPaiXu != null && popWindowPaiXu!!.isShowing) {
                    popWindowPaiXu!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }

            recyclerViewPaiXu!!.adapter = paiXuPopwindowListAdapter
            setPopSetting(popWindowPaiXu!!, view, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        popWindowPaiXu!!.showAsDropDown(ll_all)
    }


}
