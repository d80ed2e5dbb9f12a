/*
 * Shows the signed-in user's own rental listings, filtered by the value given to bind, in a paged
 * pull-to-refresh list, and lets the user change each listing's state. myrenthouseList fetches one
 * page of 10 and either replaces or extends mDataList, which the adapter holds and redraws. The
 * adapter's buttons call renthouseChangeStatus or renthouseChangeJiaoYiStatus, and each success
 * reloads page 1 so the row's new buttons come from the server's data. The edit button calls
 * getDataDetail, which loads the full record and opens the editing screen. bind must run before
 * the first load, because resource is forced non-null in the list request.
 */
package com.fensara.fangdinghui.fragment.wode

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuFirstActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.ZuFangDetailsM
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_my_fabu_chuzu.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * description：   我的发布  -- 出租  状态
 */
class MyFaBuChuZuFragment : BaseFragment() {

    /**
     * Filter sent with every list request; it is set only through bind, and if it is still null
     * when a request is built, the call throws.
     */
    private var resource: String? = null

    /**
     * Returns the same instance so the fragment can be created and configured in one expression.
     */
    fun bind(resource: String): MyFaBuChuZuFragment {
        this.resource = resource
        return this
    }

    override fun initView(): Int {
        return R.layout.fragment_my_fabu_chuzu
    }

    /**
     * Shared by reference with ZuFangListAdapter; refresh and load-more both change this list in
     * place, so the adapter never needs to be replaced.
     */
    private var mDataList: ArrayList<ZuFangListBean.DataBean> = arrayListOf()

    override fun initData() {

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ZuFangListAdapter(mDataList)

        // Both gestures end their spinner after a fixed 400 ms rather than when the request
        // returns, so the indicator can stop before new rows arrive.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {

                smartRefreshLayout.finishRefresh(400)
                myrenthouseList(Constans.refresh)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {

                smartRefreshLayout.finishLoadmore(400)
                myrenthouseList(Constans.loadmore)
            }
        })

        // First load of page 1 once the views exist.
        myrenthouseList(Constans.refresh)
    }

    /**
     * 我的发布列表
     */
    private fun myrenthouseList(fresh_type: Int) {
        // Refresh always restarts at page 1; load-more advances before the request, so pageNo
        // always names the page being fetched.
        if (fresh_type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }

        // userId, resource and token are forced non-null here, so a missing value throws while the
        // call is built instead of reaching onError.
        mCompositeSubscription!!.add(retrofitService!!.myrenthouseList(Constans.userId!!, resource!!, 10, pageNo, Constans.token!!)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Undoes the load-more advance: with pageNo at 3, a failed load-more of
                        // page 4 sets it back to 3, so the next attempt asks for page 4 again.
                        if (fresh_type == Constans.loadmore) pageNo--
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {

                        // An OkHttp body can be read only once, so the text is kept in s for both
                        // the status check and the Gson parse.
                        val s = data.string()

                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                var bean = CommonTools.gson().fromJson<ZuFangListBean>(s, ZuFangListBean::class.java)

                                // Rows are cleared only after a successful reply, so a failed
                                // refresh leaves the old rows on screen.
                                if (fresh_type == Constans.refresh) mDataList.clear()
                                mDataList.addAll(bean.data!!)

                                // A full redraw covers both cases, rows replaced on refresh and
                                // rows appended on load-more.
                                recyclerView!!.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

    /**
     * 上架/下架
     * 4  下架
     * 6  重新上架
     */
    private fun renthouseChangeStatus(houseId: Int, status: String) {

        // Only status varies between callers; on success the list reloads from page 1, which also
        // drops any later pages the user had loaded.
        mCompositeSubscription!!.add(retrofitService!!.renthouseChangeStatus(houseId, Constans.token!!, "3", status)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {

                        val s = data.string()

                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                myrenthouseList(Constans.refresh)
                            }
                        })
                    }
                }))
    }

    /**
     * 已售/未售
     * 0  未出租
     * 1   已出租
     */
    private fun renthouseChangeJiaoYiStatus(houseId: Int, status: String) {

        // Same request-and-reload flow as renthouseChangeStatus, but for the rented state; the
        // adapter sends "1" here after confirmation.
        mCompositeSubscription!!.add(retrofitService!!.renthouseChangeJiaoYiStatus(houseId, Constans.token!!, "3", status)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {

                        val s = data.string()

                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                myrenthouseList(Constans.refresh)
                            }
                        })
                    }
                }))
    }

    /**
     * Declared inner so its click handlers can reach the fragment's request methods, context and
     * goToActivity.
     */
    inner class ZuFangListAdapter(data: List<ZuFangListBean.DataBean>) :
            BaseQuickAdapter<ZuFangListBean.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: ZuFangListBean.DataBean) {

            val tv1 = helper.getView<TextView>(R.id.item_tv_1)
            val tv2 = helper.getView<TextView>(R.id.item_tv_2)
            val tv3 = helper.getView<TextView>(R.id.item_tv_3)
            val llTv = helper.getView<LinearLayout>(R.id.llTv)

            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)          //  状态
            val tvBianJi = helper.getView<TextView>(R.id.tvBianJi)           //  编辑
            val tvYiShouOrWeiShou = helper.getView<TextView>(R.id.tvYiShouOrWeiShou)
            val tvChangeStatus = helper.getView<TextView>(R.id.tvChangeStatus)
            val llChangeStatus = helper.getView<LinearLayout>(R.id.llChangeStatus)
            // Recycled holders keep the previous item's visibility, so the optional buttons are
            // reset to hidden first and each status branch turns on only what it needs.
            llChangeStatus.visibility = View.VISIBLE  //  是否显示 状态按钮
            tvBianJi.visibility = View.GONE
            tvYiShouOrWeiShou.visibility = View.GONE
            tvChangeStatus.visibility = View.GONE

            // Status 1 and 2 show only the edit button, and 2 clears the badge image; 4 adds a
            // relist button that sends "6"; 6 hides edit and shows a take-down button and the
            // rented-state button.
            when (item.status) {

                //  审核中
                1 -> {
                    ivStatus.setImageResource(R.mipmap.icon_shenhezhong)
                    tvBianJi.visibility = View.VISIBLE
                }
                2 -> {
                    ivStatus.setImageDrawable(null)
                    tvBianJi.visibility = View.VISIBLE
                }
                //  停租
                4 -> {
                    ivStatus.setImageResource(R.mipmap.icon_tingzu)
                    tvBianJi.visibility = View.VISIBLE
                    tvChangeStatus.visibility = View.VISIBLE
                    tvChangeStatus.text = "重新上架"
                    // The listener is set again on every bind, so it captures the id of the item
                    // now shown rather than the id from a recycled row.
                    tvChangeStatus.clickDelay {
                        renthouseChangeStatus(item.id, "6")
                    }
                }
                6 -> {
                    // 上架
                    ivStatus.setImageResource(R.mipmap.icon_shangjia)
                    tvBianJi.visibility = View.GONE
                    tvYiShouOrWeiShou.visibility = View.VISIBLE

                    //  下架
                    tvChangeStatus.visibility = View.VISIBLE
                    tvChangeStatus.text = "下架"
                    tvChangeStatus.clickDelay {
                        // Only the dialog's confirm path sends "4"; cancelling changes nothing.
                        MyBaseDialog(context!!).setMessageOneText("确定下架？")
                                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                                    override fun onCancle() {

                                    }

                                    override fun onClick() {

                                        renthouseChangeStatus(item.id, "4")
                                    }
                                }).show()
                    }

                    //  是否出租
                    when (item.dealStatus) {
                        // dealStatus 0 shows a button labelled 已出租 that sends "1" after
                        // confirmation; any other value hides the button.
                        0 -> {
                            tvYiShouOrWeiShou.text = "已出租"

                            tvYiShouOrWeiShou.clickDelay {
                                MyBaseDialog(context!!).setMessageOneText("确定已经出租？")
                                        .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                                            override fun onCancle() {

                                            }

                                            override fun onClick() {
                                                renthouseChangeJiaoYiStatus(item.id, "1")
                                            }
                                        }).show()
                            }
                        }
                        else -> {
                            tvYiShouOrWeiShou.text = "未出租"
                            tvYiShouOrWeiShou.visibility = View.GONE

                            tvYiShouOrWeiShou.clickDelay {
                                renthouseChangeJiaoYiStatus(item.id,"0")
                            }
                        }
                    }
                }
            }

            //  编辑
            tvBianJi.clickDelay { getDataDetail(item.id.toString()) }

            //  图片
            CommonTools.showGlideImage(context!!, item.firstImg!!, helper.getView(R.id.item_iv_icon))
            // The spec line joins area, formType and orientationName with slashes, so an area of
            // 85 gives "85㎡/" followed by the form type, a slash and the orientation name.
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, item.rentPrice.toString() + "元/月")
                    .setText(R.id.item_tv_guige, item.area.toString()
                            + "㎡/" + item.formType
                            + "/" + item.orientationName)

            // Forced non-null below, so a listing without this field throws while binding.
            val featurePointNames = item.featurePointNames

            // Shows at most the first three tags; a list longer than three is cut to three, and an
            // empty list hides the whole row.
            llTv.visibility = View.VISIBLE
            // With exactly two tags, tv1 and tv2 are filled and tv3 is hidden; with one tag, only
            // tv1 stays visible.
            if (featurePointNames!!.size >= 3) {
                tv1.text = featurePointNames[0]
                tv2.text = featurePointNames[1]
                tv3.text = featurePointNames[2]
                tv1.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
            } else {
                // tv1 to tv3 keep whatever visibility they had, but they are not seen because
                // their container is hidden.
                if (featurePointNames.size == 0) llTv.visibility = View.GONE
                if (featurePointNames.size == 1) {
                    tv1.text = featurePointNames[0]
                    tv1.visibility = View.VISIBLE
                    tv2.visibility = View.GONE
                    tv3.visibility = View.GONE
                }
                if (featurePointNames.size == 2) {
                    tv1.text = featurePointNames[0]
                    tv2.text = featurePointNames[1]
                    tv1.visibility = View.VISIBLE
                    tv2.visibility = View.VISIBLE
                    tv3.visibility = View.GONE
                }
            }

            // Tapping anywhere on the row opens the detail screen, with the id passed as a string
            // under "house_id".
            helper.setOnClickListener(R.id.rlAll) {
                goToActivity(
                        Intent(context!!, ZuHouseDetailsActivity::class.java)
                                .putExtra("house_id", item.id.toString()))
            }
        }
    }


    private fun getDataDetail(houseId: String) {
        // The dialog is dismissed by onCompleted on success or by onError on failure, so every
        // result path closes it.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.renthouseDetails(houseId, Constans.userId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        val s = t.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            // Runs only when parsingReturnData accepts the reply; the editor is
                            // opened in edit mode with the parsed data passed under "bean".
                            override fun onParsingSuccess() {
                                val m = CommonTools.gson().fromJson(s, ZuFangDetailsM::class.java)
                                goToActivity(Intent(context!!, ChuZuFirstActivity::class.java)
                                        .putExtra("isBianJi", true).putExtra("bean", m.data))
                            }
                        })
                    }
                }))
    }
}
