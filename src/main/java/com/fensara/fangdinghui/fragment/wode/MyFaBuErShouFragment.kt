/*
 * Shows the user's own second-hand house listings in a paged list with pull-to-refresh and
 * load-more, and lets the user change a listing's shelf or deal status or open it for editing.
 * initData attaches the adapter to the shared mDataList and loads the first page. mySecondhouse
 * fetches pages of 10 and either replaces or extends mDataList, then notifies the adapter. The
 * adapter's row buttons call renthouseChangeStatus, renthouseChangeJiaoYiStatus or getDataDetail,
 * and the first two reload page 1 on success so the row shows its new status. bind must run before
 * initData, because the list request unwraps resource with !!.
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
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.activity.sellhouse.SellFangFirstActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.ErShouFangDetailsM
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_my_fabu_ershoufang.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyFaBuErShouFragment : BaseFragment() {


    /**
     * The adapter is handed this same list object, so mySecondhouse changes it in place and only
     * has to call notifyDataSetChanged. Assigning a new list here would leave the adapter showing
     * the old one.
     */
    var mDataList = ArrayList<ErShouFangListM.DataBean>()
    /**
     * Set only through bind and sent as a filter on every list request; it stays null until bind
     * is called.
     */
    private var resource: String? = null

    /**
     * Returns this so the call can be chained right after the fragment is constructed.
     */
    fun bind(resource: String): MyFaBuErShouFragment {
        this.resource = resource

        return this
    }

    override fun initView(): Int {
        return R.layout.fragment_my_fabu_ershoufang
    }

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ErShouListAdapter(mDataList)
        // Each spinner is told to stop after 400 ms whether or not the request has returned, so
        // the indicator never waits on the network.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                mySecondhouse(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                mySecondhouse(Constans.refresh)
            }

        })

        mySecondhouse(Constans.refresh)
    }


    /**
     * Any fresh_type other than Constans.refresh advances the page, but only Constans.loadmore
     * undoes that advance on error. For example, with page 1 shown, a load-more asks for page 2,
     * and if it fails pageNo returns to 1.
     */
    fun mySecondhouse(fresh_type: Int) {
        if (fresh_type == Constans.refresh) {
            // A refresh restarts at page 1; load-more advances pageNo before the request, and a
            // failed load-more moves it back so the next load-more asks for the same page.
            pageNo = 1
        } else {
            pageNo += 1
        }
        // Sends userId, resource, a page size of 10, pageNo and token; each !! throws before any
        // request is made if that value is null.
        mCompositeSubscription!!.add(
            retrofitService!!.mySecondhouse(
                Constans.userId!!,
                resource!!,
                10,
                pageNo,
                Constans.token!!
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (fresh_type == Constans.loadmore) pageNo -= 1
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        // The body is read once into a string because a ResponseBody can only be
                        // consumed once; the same text is used for the success check and then for
                        // Gson.
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object :
                            CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = CommonTools.gson()
                                    .fromJson(string, ErShouFangListM::class.java)
                                // A refresh empties the list before adding, so page 1 replaces all
                                // earlier rows; a load-more appends. An empty data array adds no
                                // rows, while a null data field throws at the !!.
                                if (fresh_type == Constans.refresh) {
                                    mDataList.clear()
                                }
                                mDataList.addAll(m.data!!)
                                recyclerView.adapter!!.notifyDataSetChanged()

                            }

                        })
                    }

                    override fun onCompleted() {
                    }

                })
        )
    }


    /**
     * Declared inner so that row bindings can reach the fragment's context, goToActivity and its
     * status-change requests.
     */
    inner class ErShouListAdapter(data: List<ErShouFangListM.DataBean>) :
        BaseQuickAdapter<ErShouFangListM.DataBean, BaseViewHolder>(
            R.layout.item_zufang_list_layout,
            data
        ) {

        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {
            val tvTag1 = helper.getView<TextView>(R.id.tvTag1)
            val tvTag2 = helper.getView<TextView>(R.id.tvTag2)
            val tvTag3 = helper.getView<TextView>(R.id.tvTag3)
            val llTag = helper.getView<LinearLayout>(R.id.llTag)
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            val tvBianJi = helper.getView<TextView>(R.id.tvBianJi)
            val tvYiShouOrWeiShou = helper.getView<TextView>(R.id.tvYiShouOrWeiShou)
            val tvChangeStatus = helper.getView<TextView>(R.id.tvChangeStatus)
            val llChangeStatus = helper.getView<LinearLayout>(R.id.llChangeStatus)

            // Rows are recycled, so each bind first hides the three action views and then lets the
            // status branch show the ones that apply. Without this reset, a reused row would keep
            // the buttons of the listing it showed before.
            llChangeStatus.visibility = View.VISIBLE
            tvBianJi.visibility = View.GONE
            tvYiShouOrWeiShou.visibility = View.GONE
            tvChangeStatus.visibility = View.GONE
            // Status 2 clears the badge and allows editing, 1 shows the review badge and allows
            // editing, 6 offers a confirmed take-down and the deal button, and 4 offers relisting.
            // Any other status leaves all three action views hidden.
            when (item.status) {
                2 -> {
                    ivStatus.setImageDrawable(null)
                    tvBianJi.visibility = View.VISIBLE

                }
                1 -> {//审核中
                    ivStatus.setImageResource(R.mipmap.icon_shenhezhong)
                    tvBianJi.visibility = View.VISIBLE
                }
                6 -> {//已上架

                    ivStatus.setImageResource(R.mipmap.icon_shangjia)
                    tvBianJi.visibility = View.GONE
                    tvYiShouOrWeiShou.visibility = View.VISIBLE
                    tvChangeStatus.visibility = View.VISIBLE
                    tvChangeStatus.setText("下架")
                    tvChangeStatus.clickDelay {
                        MyBaseDialog(context!!)
                            .setMessageOneText("确定下架？")
                            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                                override fun onClick() {
                                    // Sends "4", which is the status that the 4 branch below
                                    // renders as taken down.
                                    renthouseChangeStatus(item.id!!, "4")
                                }


                                override fun onCancle() {
                                }

                            })
                            .show()
                    }
                    // With dealStatus 0 the button asks for confirmation and then sends "2". With
                    // 1, a click action that sends "0" is attached, but the view ends up hidden.
                    // Any other value hides the button.
                    when (item.dealStatus) {
                        1 -> {
                            tvYiShouOrWeiShou.text = "未交易"
                            tvYiShouOrWeiShou.clickDelay {
                                renthouseChangeJiaoYiStatus(item.id!!, "0")
                            }
                            tvYiShouOrWeiShou.visibility=View.GONE
                        }
                        0 -> {
                            tvYiShouOrWeiShou.text = "已交易"
                            tvYiShouOrWeiShou.clickDelay {
                                MyBaseDialog(context!!)
                                    .setMessageOneText("确定已交易？")
                                    .setOnDialogClickListener(object :
                                        MyBaseDialog.OnDialogClickListener {
                                        override fun onClick() {
                                            renthouseChangeJiaoYiStatus(item.id!!, "2")
                                        }


                                        override fun onCancle() {
                                        }

                                    })
                                    .show()
                            }
                        }
                        else -> {
                            tvYiShouOrWeiShou.visibility = View.GONE
                        }
                    }
                }
                4 -> {//已下架
                    ivStatus.setImageResource(R.mipmap.icon_tingshou)
                    tvBianJi.visibility = View.VISIBLE
                    tvChangeStatus.visibility = View.VISIBLE
                    tvChangeStatus.setText("重新上架")
                    tvChangeStatus.clickDelay {
                        // Relisting sends "6" at once, with no confirmation dialog, unlike taking
                        // a listing down.
                        renthouseChangeStatus(item.id!!, "6")
                    }
                }
            }
            // The edit listener is attached on every bind, but it can only be clicked when the
            // status branch above has made tvBianJi visible.
            tvBianJi.clickDelay {
                getDataDetail(item.id.toString())
            }
            CommonTools.showGlideImage(context!!, item.firstImg, helper.getView(R.id.item_iv_icon))
            helper.setText(R.id.item_tv_title, item.title)
                .setText(R.id.item_tv_zujin, "${item.totalPrice}万元")
                .setText(
                    R.id.item_tv_guige,
                    "${item.area}㎡/${item.formType}/${item.orientationName}"
                )
            // The !! throws if the tag list is null. At most the first three tags are shown: for
            // ["a","b"], tvTag1 and tvTag2 show the two names and tvTag3 is hidden, and a fifth
            // tag would never be displayed.
            val featurePointNames = item.featurePointNames!!
            llTag.visibility = View.VISIBLE
            if (featurePointNames.size >= 3) {
                tvTag1.text = featurePointNames[0]
                tvTag2.text = featurePointNames[1]
                tvTag3.text = featurePointNames[2]
                tvTag1.visibility = View.VISIBLE
                tvTag2.visibility = View.VISIBLE
                tvTag3.visibility = View.VISIBLE
            } else {
                // For no tags, only the container is hidden; the single tag views keep whatever
                // visibility they had, but they cannot be seen inside the hidden llTag.
                if (featurePointNames.size == 0) {
                    llTag.visibility = View.GONE
                }
                if (featurePointNames.size == 1) {
                    tvTag1.text = featurePointNames[0]
                    tvTag1.visibility = View.VISIBLE
                    tvTag2.visibility = View.GONE
                    tvTag3.visibility = View.GONE
                }
                if (featurePointNames.size == 2) {
                    tvTag1.text = featurePointNames[0]
                    tvTag2.text = featurePointNames[1]
                    tvTag1.visibility = View.VISIBLE
                    tvTag2.visibility = View.VISIBLE
                    tvTag3.visibility = View.GONE
                }
            }


            // A tap anywhere on the row opens the detail screen, with the id passed as a string
            // under "house_id".
            helper.setOnClickListener(R.id.rlAll, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToActivity(
                        Intent(
                            context!!,
                            ErShouFangDetailsActivity::class.java
                        ).putExtra("house_id", item.id.toString())
                    )
                }

            })

        }

    }


    /**
     * Sends the house id, the token, the fixed value "1" and the target status. On a parsed
     * success it reloads page 1 so the changed row is redrawn. On a network error it reports the
     * error and leaves the list as it is.
     */
    fun renthouseChangeStatus(houseId: Int, status: String) {
        mCompositeSubscription!!.add(
            retrofitService!!.renthouseChangeStatus(
                houseId,
                Constans.token!!, "1", status
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object :
                            CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                mySecondhouse(Constans.refresh)
                            }

                        })
                    }

                    override fun onCompleted() {
                    }

                })
        )

    }

    /**
     * Same flow as renthouseChangeStatus but against the deal-status endpoint; the adapter passes
     * "0" or "2" as the status.
     */
    fun renthouseChangeJiaoYiStatus(houseId: Int, status: String) {
        mCompositeSubscription!!.add(
            retrofitService!!.renthouseChangeJiaoYiStatus(
                houseId,
                Constans.token!!, "1", status
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object :
                            CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                mySecondhouse(Constans.refresh)
                            }

                        })
                    }

                    override fun onCompleted() {
                    }

                })
        )

    }

    /**
     * Loads the full listing before editing. It shows a progress dialog for the duration, then
     * opens SellFangFirstActivity in edit mode with the parsed detail under "bean".
     */
    fun getDataDetail(houseId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.secondhouseDetails(
                houseId, Constans.userId!!
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    // RxJava 1 calls onCompleted after onNext only when the request succeeds, and
                    // calls onError alone when it fails, so between them the dialog is closed on
                    // both paths.
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object :
                            CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Parses the same string that parsingReturnData has just accepted;
                                // m.data is passed on as it stands, without a null check.
                                val m = CommonTools.gson()
                                    .fromJson(string, ErShouFangDetailsM::class.java)
                                goToActivity(
                                    Intent(context!!, SellFangFirstActivity::class.java)
                                        .putExtra("isBianJi", true)
                                        .putExtra("bean", m.data)
                                )
                            }

                        })
                    }

                })
        )
    }


}
