/*
 * Lists new-house listings and lets the user narrow them with five dropdown panels: region or
 * distance, price, room count, sort order, and a "more" panel built from server enums. Every panel
 * writes into one shared filter object, zuFangBean. Confirming a panel, or tapping a sort option,
 * calls getZuFangList with a refresh, which turns the bean into a request map and reloads from
 * page 1. initView must run first: it builds the fixed option lists and the bean, then starts the
 * enum, region and first-page requests. Each popup is built on its first opening and reused after
 * that, and selections live in the isSelected/isCheck flags of the shared option lists, so they
 * persist between openings.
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
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.bean.XinFangShaiXuanBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_zhao_fang.*
import java.math.BigDecimal
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ZhaoXinFangActivity : BaseActivity() {
    /**
     * Set to the activity in initView; the adapters and popups dereference it with !!, so none of
     * them may run before initView.
     */
    var context: Context? = null
    /**
     * Backing list of the region popup's adapter; its contents are swapped between cityDataList2
     * and distanceList when the two sub-tabs are tapped.
     */
    var cityDataList: java.util.ArrayList<CityTreeMT.DataBean> = java.util.ArrayList()
    /**
     * Region options; they are copied into cityDataList when the region sub-tab is chosen, and the
     * reset and confirm handlers read and mark them.
     */
    var cityDataList2: java.util.ArrayList<CityTreeMT.DataBean> = java.util.ArrayList()
    /**
     * Fixed option lists filled in initView; the isSelected flag of each item holds that item's
     * popup selection.
     */
    var distanceList: java.util.ArrayList<CityTreeMT.DataBean> = java.util.ArrayList()
    var jiageList: java.util.ArrayList<CityTreeMT.DataBean> = java.util.ArrayList()
    var paixuList: java.util.ArrayList<CityTreeMT.DataBean> = java.util.ArrayList()
    var fangXingList: java.util.ArrayList<CityTreeMT.DataBean> = java.util.ArrayList()
    /**
     * Result rows shown by the XinFangListAdapter created in initView.
     */
    var zuFangList: java.util.ArrayList<XinFangListM.RowsBean> = java.util.ArrayList()
    /**
     * Filter groups for the "more" panel; tapping that tab opens the panel only when the list is
     * non-empty, otherwise it requests the groups first.
     */
    var enumMList: java.util.ArrayList<EnumM.DataBean> = java.util.ArrayList()
    /**
     * Each popup and its RecyclerView stays null until its tab is first tapped.
     */
    var popWindow: PopupWindow? = null
    var popWindowjiage: PopupWindow? = null
    var popWindowfangxing: PopupWindow? = null
    var popWindowPaiXu: PopupWindow? = null
    var popWindowMore: PopupWindow? = null
    var recyclerViewPop: RecyclerView? = null
    var recyclerViewJiage: RecyclerView? = null
    var recyclerViewfangxing: RecyclerView? = null
    var recyclerViewPaiXu: RecyclerView? = null
    var recyclerViewMore: RecyclerView? = null
    /**
     * Chooses a preset filter in initView: 1 sets dealStatus "2", 2 sets "1", 3 adds 11 to
     * featurePoints, and any other value adds nothing.
     */
    private var type = 1
    /**
     * The single filter state that every panel edits; it is created in initView, and every !!
     * access relies on that.
     */
    var zuFangBean: XinFangShaiXuanBean? = null
    override fun getLayoutResId(): Int = R.layout.activity_zhao_fang
    override fun initView() {
        context = this@ZhaoXinFangActivity
        // The default of 0 applies when the extra is missing, so the start value of 1 never
        // survives and no preset filter is applied.
        type = intent.getIntExtra("type", 0)
        // "不限" at index 0 is preselected, and the region confirm handler maps it to a null
        // distance; the other ids, 1 to 4, are sent as the distance string.
        distanceList.add(CityTreeMT.DataBean(0, "不限"))
        distanceList.add(CityTreeMT.DataBean(1, "1000米"))
        distanceList.add(CityTreeMT.DataBean(2, "2000米"))
        distanceList.add(CityTreeMT.DataBean(3, "3000米"))
        distanceList.add(CityTreeMT.DataBean(4, "4000米"))
        distanceList[0].isSelected = true
        // Option ids are sent as order; no option starts selected.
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
        // Each name holds the bounds split on "-" when a chip is tapped, e.g. "200-300" fills the
        // inputs with 200 and 300.
        jiageList.add(CityTreeMT.DataBean(1, "0-200"))
        jiageList.add(CityTreeMT.DataBean(2, "200-300"))
        jiageList.add(CityTreeMT.DataBean(3, "300-400"))
        jiageList.add(CityTreeMT.DataBean(4, "400-500"))
        jiageList.add(CityTreeMT.DataBean(5, "500-800"))
        jiageList.add(CityTreeMT.DataBean(6, "800-1000"))
        jiageList.add(CityTreeMT.DataBean(7, "1000-10000"))
        val adapter = XinFangListAdapter(zuFangList)
        // The empty view shows while zuFangList has no rows.
        adapter.setEmptyView(CommonTools.getEmptyView(context))
        recyclerViewZuFangList.layoutManager = LinearLayoutManager(context)
        recyclerViewZuFangList.adapter = adapter
        ll_back.clickDelay { finish() }
        // Region tab: if its popup is already showing and this tab was already selected, the tap
        // closes the popup; every other case shows it.
        ll_quyu.clickDelay {
            if (popWindow == null) {
                showPopwindow()
            } else {
                // While the region popup is already showing, a tap on its own tab dismisses it;
                // otherwise it is shown again.
                if (popWindow!!.isShowing) {
                    if (ll_quyu.isSelected) {
                        popWindow!!.dismiss()
                    } else {
                        showPopwindow()
                    }
                } else showPopwindow()
            }
            // Each tab handler marks exactly one of the five tabs selected; the region handler
            // does this after its show/dismiss check, because that check reads the previous state.
            ll_quyu.isSelected = true
            ll_jiage.isSelected = false
            ll_paixu.isSelected = false
            ll_more.isSelected = false
            ll_fangxing.isSelected = false
        }
        ll_paixu.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_paixu.isSelected = true
            ll_more.isSelected = false
            ll_fangxing.isSelected = false
            showPaiXuPopwindow()
        }
        ll_jiage.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = true
            ll_paixu.isSelected = false
            ll_more.isSelected = false
            ll_fangxing.isSelected = false
            showJiagePopwindow()
        }
        ll_more.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_paixu.isSelected = false
            ll_more.isSelected = true
            ll_fangxing.isSelected = false
            // The first tap may come before the startup enum request returns; queryEnum(true) then
            // sends true to the observer, where the startup call sends false.
            if (enumMList.size > 0) {
                showMorePopwindow()
            } else {
                queryEnum(true)
            }
        }
        ll_fangxing.clickDelay {
            ll_quyu.isSelected = false
            ll_jiage.isSelected = false
            ll_paixu.isSelected = false
            ll_more.isSelected = false
            ll_fangxing.isSelected = true
            showfangxingPopwindow()
        }
        // finishRefresh/finishLoadmore(400) schedule the indicator to close after 400 ms,
        // independent of when the request finishes.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                getZuFangList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                getZuFangList(Constans.refresh)
            }
        })
        // The enum and region requests start before zuFangBean exists; their results are delivered
        // on the main thread.
        queryEnum(false)
        cityRegions()
        zuFangBean = XinFangShaiXuanBean()
        zuFangBean!!.city = Constans.cityName
        zuFangBean!!.latitude = BigDecimal(Constans.latitude)
        zuFangBean!!.longitude = BigDecimal(Constans.longitude)
        // Applies the preset chosen by type before the first page is loaded.
        if (type == 1) {
            zuFangBean!!.dealStatus = "2"
        } else if (type == 2) {
            zuFangBean!!.dealStatus = "1"
        } else if (type == 3) {
            zuFangBean!!.featurePoints.add(11)
        }
        getZuFangList(Constans.refresh)
    }


    /**
     * Renders one listing row; it takes the Context field and so depends on initView having run.
     */
    inner class XinFangListAdapter(data: List<XinFangListM.RowsBean>) : BaseQuickAdapter<XinFangListM.RowsBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        val activity get() = this@ZhaoXinFangActivity
        override fun convert(helper: BaseViewHolder, item: XinFangListM.RowsBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)

            val iv_icon = helper.getView<ImageView>(R.id.item_iv_icon)
            // Only resource 1 gets the free icon; any other value, including null, gets the other
            // icon.
            when (item.resource?.toInt()) {
                1 -> {
                    ivStatus.setImageResource(R.mipmap.icon_free_fang)
                }
                else -> {
                    ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
                }
            }

            val purposeName: TextView = helper.getView<TextView>(R.id.item_tv_purposeName)
            purposeName.text = item.purposeName + ""
            purposeName.visibility = View.VISIBLE

            val tv_1 = helper.getView<TextView>(R.id.tv_1)
            val tv_2 = helper.getView<TextView>(R.id.tv_2)
            val tv_3 = helper.getView<TextView>(R.id.tv_3)
            val llTv = helper.getView<LinearLayout>(R.id.llTv)

            CommonTools.showGlideImage(context!!, item.firstImg, iv_icon)

            // featurePointNames must not be null here, or binding throws.
            val rcTags = item.featurePointNames!!
            // A reused row may have hidden the tags of an earlier item, so they are shown again.
            llTv.visibility = View.VISIBLE
            // At most three tags are shown; e.g. five tags show the first three.
            if (rcTags.size >= 3) {
                tv_1.text = rcTags[0]
                tv_2.text = rcTags[1]
                tv_3.text = rcTags[2]
                tv_2.visibility = View.VISIBLE
                tv_3.visibility = View.VISIBLE
            } else {
                // With no tags the whole row is hidden.
                if (rcTags.size == 0) {
                    llTv.visibility = View.GONE
                }
                if (rcTags.size == 1) {
                    tv_1.text = rcTags[0]
                    tv_1.visibility = View.VISIBLE
                    tv_2.visibility = View.GONE
                    tv_3.visibility = View.GONE
                }
                if (rcTags.size == 2) {
                    tv_1.text = rcTags[0]
                    tv_2.text = rcTags[1]
                    tv_1.visibility = View.VISIBLE
                    tv_2.visibility = View.VISIBLE
                    tv_3.visibility = View.GONE
                }
            }


            // The price is shown with the 万元 suffix, and the area as the minArea-maxArea range.
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, "${item.referTotalPrice}万元")
                    .setText(R.id.item_tv_guige, "${item.region} ${item.town} /建面 ${item.minArea}-${item.maxArea}㎡")
            // The listener receives this adapter and the bound item.
            helper.setOnClickListener(R.id.rlAll, ZhaoXinFangItemClickListener(this, item))
        }
    }

    /**
     * pageNo is reset to 1 on refresh and raised by one before each load-more, so it already names
     * the page being requested.
     */
    private fun getZuFangList(freshType: Int) {
        if (freshType == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo += 1
        }
        // The bean is turned into JSON and back into a map, so each field becomes a request entry;
        // Gson leaves out null fields by default, so cleared filters are not sent.
        val map = Gson().fromJson<MutableMap<String, Any>>(Gson().toJson(zuFangBean!!), ZuFangListResultMapType().type)
        showProgressDialog()
        // The request runs on the io scheduler and its result is handled on the main thread;
        // freshType is passed to the observer with the activity.
        mCompositeSubscription!!.add(retrofitService!!.newhouseList(map, 10, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ZhaoXinFangListObserver(this, freshType))
        )
    }

    private fun cityRegions() {
        // Constans.cityName must be non-null here, or the !! throws.
        mCompositeSubscription!!.add(retrofitService!!.cityRegions(Constans.cityName!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ZhaoXinFangCityRegionsObserver(this))
        )
    }

    //筛选
    inner class ShaixuanPopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        val activity get() = this@ZhaoXinFangActivity
        /**
         * The highlight follows item.isSelected; the click listener gets this adapter and the item
         * so it can change the flags.
         */
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            val table = helper.getView<TextView>(R.id.item_tv_table)
            table.isSelected = item.isSelected
            helper.setOnClickListener(R.id.item_tv_table, ZhaoXinFangShaixuanItemClickListener(this, item))
        }
    }

    /**
     * Used for both the price grid and the room grid; taps are handled through
     * setOnItemClickListener set by the caller, not in convert.
     */
    inner class JiagePopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_jiage_layout, data) {
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            val table = helper.getView<TextView>(R.id.item_tv_table)
            table.isSelected = item.isSelected
        }
    }

    inner class PaiXuPopwindowListAdapter(data: List<CityTreeMT.DataBean>) : BaseQuickAdapter<CityTreeMT.DataBean, BaseViewHolder>(R.layout.item_pop_list_layout, data) {
        /**
         * The highlight follows item.isSelected; taps are handled in showPaiXuPopwindow.
         */
        override fun convert(helper: BaseViewHolder, item: CityTreeMT.DataBean) {
            helper.setText(R.id.item_tv_table, item.name)
            val table = helper.getView<TextView>(R.id.item_tv_table)
            table.isSelected = item.isSelected
        }
    }

    /**
     * Builds the region/distance popup on first use; later calls only show it again below the
     * ll_all bar.
     */
    private fun showPopwindow() {
        if (popWindow == null) {
            popWindow = PopupWindow(context)
            val contentView = LayoutInflater.from(context).inflate(R.layout.pop_shaixuan_layout, null)
            recyclerViewPop = contentView.findViewById(R.id.recyclerViewPopShaiXuan)
            val tv_quyu_child = contentView.findViewById<TextView>(R.id.tv_quyu_child)
            val tv_fujin = contentView.findViewById<TextView>(R.id.tv_fujin)
            val tv_chongzhi = contentView.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = contentView.findViewById<ImageView>(R.id.iv_sure)
            tv_quyu_child.clickDelay {
                tv_quyu_child.isSelected = true
                tv_fujin.isSelected = false
                // The adapter stays bound to cityDataList, so sub-tabs switch by replacing its
                // contents; the selection flags live on the shared items, so they survive the
                // switch.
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
            tv_chongzhi.clickDelay {
                // Reset clears both region and distance selections and both fields, but sends no
                // request until confirm is tapped.
                for (i in cityDataList2) {
                    i.isSelected = false
                }
                // Reset marks "不限" at index 0; the region list is empty until the regions have
                // loaded.
                cityDataList2.firstOrNull()?.isSelected = true
                for (i in distanceList) {
                    i.isSelected = false
                }
                // Index 0 is always the "不限" entry added in initView.
                distanceList[0].isSelected = true
                recyclerViewPop!!.adapter!!.notifyDataSetChanged()
                zuFangBean!!.regionId = null
                zuFangBean!!.distance = null
            }
            // The selected sub-tab decides which filter applies, and the other one is cleared, so
            // region and distance are never sent together.
            iv_sure.clickDelay {
                if (popWindow != null) {
                    if (popWindow!!.isShowing) popWindow!!.dismiss()
                }

                if (tv_quyu_child.isSelected) {
                    // If several items were flagged, the last one wins; e.g. a selected "2000米"
                    // (id 2) sets distance to "2".
                    for (i in cityDataList2) {
                        if (i.isSelected) {
                            if (i.name == "不限") {
                                zuFangBean!!.regionId = null
                            } else {
                                zuFangBean!!.regionId = i.id.toString()
                            }
                        }
                    }
                    zuFangBean!!.distance = null
                } else {
                    for (i in distanceList) {
                        if (i.isSelected) {
                            if (i.name == "不限") {
                                zuFangBean!!.distance = null
                            } else {
                                zuFangBean!!.distance = i.id.toString()
                            }
                        }
                    }
                    zuFangBean!!.regionId = null
                }
                getZuFangList(Constans.refresh)
            }
            recyclerViewPop!!.layoutManager = LinearLayoutManager(context)
            // Binds the adapter to cityDataList, whose contents the sub-tab clicks below replace.
            recyclerViewPop!!.adapter = ShaixuanPopwindowListAdapter(cityDataList)
            setPopSetting(popWindow!!, contentView, 1000)
            findViewById<TextView>(R.id.tv_quyu).performClick()
            // Simulated taps on the first build, so the popup opens with the region sub-tab
            // active.
            tv_quyu_child.performClick()
        }
        popWindow!!.showAsDropDown(findViewById<LinearLayout>(R.id.ll_all))
    }

    /**
     * Builds the price popup on first use; the chips only prefill the inputs, and confirm reads
     * the inputs.
     */
    private fun showJiagePopwindow() {
        if (popWindowjiage == null) {
            popWindowjiage = PopupWindow(context)
            val contentView = LayoutInflater.from(context).inflate(R.layout.pop_jiage_layout, null)
            recyclerViewJiage = contentView.findViewById(R.id.recyclerViewJiage)
            val tvShowText = contentView.findViewById(R.id.tvShowText) as TextView
            val edit_low = contentView.findViewById<EditText>(R.id.edit_low)
            val edit_high = contentView.findViewById<EditText>(R.id.edit_high)
            val tv_chongzhi = contentView.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = contentView.findViewById<ImageView>(R.id.iv_sure)
            tvShowText.text = "价格区间（万元）"
            recyclerViewJiage!!.layoutManager = GridLayoutManager(context, 4)
            val adapter = JiagePopwindowListAdapter(jiageList)
            // A tap marks only that chip; the user can still edit the prefilled bounds before
            // confirming.
            adapter.setOnItemClickListener { adapter, view, position ->
                for (i in jiageList) {
                    i.isSelected = false
                }
                jiageList[position].isSelected = true
                val jiage = jiageList[position].name
                val split = jiage.split("-")
                // Every built-in name has one "-", so both inputs are always filled for these
                // chips.
                if (split.size == 2) {
                    edit_low.setText(split[0])
                    edit_high.setText(split[1])
                }
                adapter!!.notifyDataSetChanged()
            }
            recyclerViewJiage!!.adapter = adapter
            recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowjiage!!, contentView, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Reset restores the tv_jiage label, clears the bounds and chips, and sends no request
            // until confirm is tapped.
            tv_chongzhi.clickDelay {
                findViewById<TextView>(R.id.tv_jiage).text = "价格"
                zuFangBean!!.minPrice = null
                zuFangBean!!.maxPrice = null
                edit_low.setText("")
                edit_high.setText("")
                for (i in jiageList) {
                    i.isSelected = false
                }
                recyclerViewJiage!!.adapter!!.notifyDataSetChanged()
            }
            iv_sure.clickDelay {
                // An empty input clears that bound, so the filter is left out of the request map.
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
                    if (popWindowjiage!!.isShowing) popWindowjiage!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowjiage!!.showAsDropDown(findViewById<LinearLayout>(R.id.ll_all))
    }

    /**
     * Builds the room-count popup on first use; a tap writes formTypeRoom at once, and confirm
     * only closes the popup and reloads.
     */
    private fun showfangxingPopwindow() {
        if (popWindowfangxing == null) {
            popWindowfangxing = PopupWindow(context)
            val contentView = LayoutInflater.from(context).inflate(R.layout.pop_fangxing_layout, null)
            recyclerViewfangxing = contentView.findViewById(R.id.recyclerViewJiage)
            val tv_chongzhi = contentView.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = contentView.findViewById<ImageView>(R.id.iv_sure)
            recyclerViewfangxing!!.layoutManager = GridLayoutManager(context, 4)
            val adapter = JiagePopwindowListAdapter(fangXingList)
            adapter.setOnItemClickListener { adapter, view, position ->
                for (i in fangXingList) {
                    i.isSelected = false
                }
                fangXingList[position].isSelected = true
                // E.g. tapping "三室" (id 3) sets formTypeRoom to "3".
                zuFangBean!!.formTypeRoom = fangXingList[position].id.toString()
                adapter!!.notifyDataSetChanged()
            }
            recyclerViewfangxing!!.adapter = adapter
            recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowfangxing!!, contentView, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Reset clears the field and the highlights, and sends no request until confirm is
            // tapped.
            tv_chongzhi.clickDelay {
                zuFangBean!!.formTypeRoom = null
                for (i in fangXingList) {
                    i.isSelected = false
                }
                recyclerViewfangxing!!.adapter!!.notifyDataSetChanged()
            }
            iv_sure.clickDelay {
                if (popWindowfangxing != null) {
                    if (popWindowfangxing!!.isShowing) popWindowfangxing!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowfangxing!!.showAsDropDown(findViewById<LinearLayout>(R.id.ll_all))
    }

    //更多
    private fun queryEnum(showPop: Boolean) {
        // Fetches the "more" groups; showPop is passed to the observer, which is true only when a
        // tab tap asked for them.
        mCompositeSubscription!!.add(retrofitService!!.getChaXunErShouEnum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ZhaoXinFangQueryEnumObserver(this, showPop))
        )
    }

    /**
     * Each group row gets a nested four-column grid with a new FenLeiTwoAdapter on every bind;
     * that grid's tap listener gets the group item.
     */
    inner class FenLeiAdapter(data: List<EnumM.DataBean>) : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, item.name)
            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerViewEnum)
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            // enumRes must not be null for any group, or binding throws.
            val fenLeiAdapter1 = FenLeiTwoAdapter(item.enumRes!!)
            fenLeiAdapter1.setOnItemClickListener(ZhaoXinFangFenLeiItemClickListener(item))
            recyclerView.adapter = fenLeiAdapter1
        }
    }

    //分类
    inner class FenLeiTwoAdapter(data: List<EnumM.DataBean.EnumResBean>) : BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {
        /**
         * The option's highlight follows isCheck.
         */
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)

            tvName.text = item.name
            tvName.isSelected = item.isCheck

        }
    }

    /**
     * Builds the "more" popup on first use from enumMList, so it needs the enums to be loaded
     * first.
     */
    fun showMorePopwindow() {
        if (popWindowMore == null) {
            popWindowMore = PopupWindow(context)
            val contentView = LayoutInflater.from(context).inflate(R.layout.pop_more_layout, null)
            recyclerViewMore = contentView.findViewById(R.id.recyclerViewMore)
            val tv_chongzhi = contentView.findViewById<TextView>(R.id.tv_chongzhi)
            val iv_sure = contentView.findViewById<ImageView>(R.id.iv_sure)

            recyclerViewMore!!.layoutManager = LinearLayoutManager(context)
            val fenLeiAdapter = FenLeiAdapter(enumMList)
            recyclerViewMore!!.adapter = fenLeiAdapter

            recyclerViewMore!!.adapter!!.notifyDataSetChanged()
            setPopSetting(popWindowMore!!, contentView, 1000)
            // Reset clears every isCheck flag and redraws; the bean keeps its values until
            // confirm.
            tv_chongzhi.clickDelay {
                for (i in enumMList) {
                    for (j in i.enumRes!!) {
                        j.isCheck = false
                    }
                }
                fenLeiAdapter.notifyDataSetChanged()
            }
            iv_sure.clickDelay {
                // Each known group clears its field and then refills it from checked options;
                // groups with any other key are ignored.
                for (i in enumMList) {
                    when (i.key) {
                        "buildingType"
                        -> {
                            zuFangBean!!.buildingType = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    // For single-value keys the last checked option wins; e.g.
                                    // with two checked building types, the later one's value is
                                    // sent.
                                    zuFangBean!!.buildingType = "" + j.value
                                }
                            }
                        }
                        "featurePoints"
                        -> {
                            // When a featurePoints group exists, this also drops the 11 that type
                            // 3 added in initView unless that option is checked here.
                            zuFangBean!!.featurePoints.clear()

                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.featurePoints.add(j.value)
                                }
                            }
                        }
                        "newBillingDate"
                        -> {
                            zuFangBean!!.newBillingDate = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.newBillingDate = "" + j.value
                                }
                            }
                        }
                        "newDealStatus"
                        -> {
                            zuFangBean!!.newDealStatus = null
                            for (j in i.enumRes!!) {
                                if (j.isCheck) {
                                    zuFangBean!!.newDealStatus = "" + j.value
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }

                if (popWindowMore != null) {
                    if (popWindowMore!!.isShowing) popWindowMore!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }
        }
        popWindowMore!!.showAsDropDown(findViewById<LinearLayout>(R.id.ll_all))
    }



    /**
     * Builds the sort popup on first use; it has no confirm button, so a tap marks the option,
     * sets order, closes the popup and reloads at once.
     */
    private fun showPaiXuPopwindow() {
        if (popWindowPaiXu == null) {
            popWindowPaiXu = PopupWindow(context)
            val contentView = LayoutInflater.from(context).inflate(R.layout.pop_paixu_layout, null)
            recyclerViewPaiXu = contentView.findViewById(R.id.recyclerViewpaixu)
            recyclerViewPaiXu!!.layoutManager = LinearLayoutManager(context)
            val adapter = PaiXuPopwindowListAdapter(paixuList)
            adapter.setOnItemClickListener { adapter, view, position ->
                for (i in paixuList) {
                    i.isSelected = false
                }
                paixuList[position].isSelected = true
                // E.g. "价格从低到高" (id 2) sets order to "2".
                zuFangBean!!.order = paixuList[position].id.toString()
                adapter!!.notifyDataSetChanged()
                if (popWindowPaiXu != null) {
                    if (popWindowPaiXu!!.isShowing) popWindowPaiXu!!.dismiss()
                }
                getZuFangList(Constans.refresh)
            }
            recyclerViewPaiXu!!.adapter = adapter
            setPopSetting(popWindowPaiXu!!, contentView, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        popWindowPaiXu!!.showAsDropDown(findViewById<LinearLayout>(R.id.ll_all))
    }

}
