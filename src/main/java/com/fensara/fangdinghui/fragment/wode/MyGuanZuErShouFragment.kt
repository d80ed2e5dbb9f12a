/*
 * Shows the user's followed second-hand houses as a paged list. initData attaches an adapter
 * backed by mDataList to the RecyclerView, sets up the pull-to-refresh and load-more handlers, and
 * then requests the first page. myGuanZuSecondhouse sets pageNo and requests 10 items on an IO
 * thread. Back on the main thread it parses the reply, then replaces or extends mDataList and
 * notifies the adapter. bind must set resource before initData runs, because the request
 * force-unwraps it.
 */
package com.fensara.fangdinghui.fragment.wode

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.utils.CommonTools
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_my_guanzu_ershoufang.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 我的关注二手房列表页
 */
class MyGuanZuErShouFragment : BaseFragment() {

    /**
     * The adapter holds this same list instance, so clearing or appending to it and then calling
     * notifyDataSetChanged is how the rows get updated; it is never reassigned.
     */
    var mDataList: ArrayList<ErShouFangListM.DataBean> = arrayListOf()

    private var resource:String?=null

    /**
     * 需要在这个地方实现此Fragment与外界的交互，
     */
    fun bind(resource: String): MyGuanZuErShouFragment {
        // Stores the value sent as the resource parameter of every request; returning this lets
        // the call chain directly onto construction.
        this.resource = resource
        return this
    }

    override fun initView(): Int = R.layout.fragment_my_guanzu_ershoufang

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ErShouListAdapter(mDataList)

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The spinner closes after a fixed 400 ms delay, whether or not the request has
                // come back.
                smartRefreshLayout.finishRefresh(400)
                myGuanZuSecondhouse(Constans.refresh)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                myGuanZuSecondhouse(Constans.loadmore)
            }

        })

        myGuanZuSecondhouse(Constans.refresh)
    }

    //我的关注二手房列表
    private fun myGuanZuSecondhouse(freshType: Int) {
        // A refresh restarts at page 1 and a load-more advances one page; for example, a refresh
        // followed by two load-mores requests pages 1, 2 and 3.
        if (freshType == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }

        mCompositeSubscription!!.add(retrofitService!!.myGuanZuSecondhouse(Constans.userId!!, resource!!, 10, pageNo, Constans.token!!)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Rolls back a failed load-more so the next load-more asks for the same
                        // page again; a failed refresh leaves pageNo at 1.
                        if (freshType == Constans.loadmore) pageNo--
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can only be read once, so the string is kept and parsed again
                        // inside the success callback.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = CommonTools.gson().fromJson(s, ErShouFangListM::class.java)

                                // A refresh replaces the list contents, while a load-more appends
                                // to them; an empty page appends nothing, and the list stays as it
                                // was.
                                if (freshType == Constans.refresh) {
                                    mDataList.clear()
                                }
                                // Throws if the parsed reply has no data field.
                                mDataList.addAll(m.data!!)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }

                    override fun onCompleted() {
                    }
                }))

    }

    inner class ErShouListAdapter(data: List<ErShouFangListM.DataBean>) :
            BaseQuickAdapter<ErShouFangListM.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // resource equal to 1 shows icon_free_fang; null or any other value shows
            // icon_yongjin_youhui2.
            if (item.resource == null || item.resource != 1){
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }else{
                ivStatus.setImageResource(R.mipmap.icon_free_fang)
            }
            val tv1 = helper.getView<TextView>(R.id.tv1)
            val tv2 = helper.getView<TextView>(R.id.tv2)
            val tv3 = helper.getView<TextView>(R.id.tv3)
            val llTag = helper.getView<LinearLayout>(R.id.llTag)

            //显示图片
            CommonTools.showGlideImage(context!!, item.firstImg, helper.getView(R.id.item_iv_icon))

            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, "${item.totalPrice}元")
                    .setText(R.id.item_tv_guige, "${item.area}㎡/${item.formType}/${item.orientationName}")


            // Each tag view's visibility is set on every branch except the empty one, because
            // recycled rows keep whatever state the previous item left.
            val label = item.featurePointNames
            // 复用的条目可能已被隐藏，先恢复可见
            llTag.visibility = View.VISIBLE
            // At most three tags are shown; with five tags, only the first three appear.
            if (label!!.size >= 3) {
                tv1.text = label[0]
                tv2.text = label[1]
                tv3.text = label[2]
                tv1.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
            } else {
                if (label.size == 0){
                    // With no tags the whole tag row is hidden, and the three text views keep
                    // their old state.
                    llTag.visibility = View.GONE
                }

                if (label.size == 1) {
                    tv1.text = label[0]
                    tv1.visibility = View.VISIBLE
                    tv2.visibility = View.GONE
                    tv3.visibility = View.GONE
                }

                if (label.size == 2) {
                    tv1.text = label[0]
                    tv2.text = label[1]
                    tv1.visibility = View.VISIBLE
                    tv2.visibility = View.VISIBLE
                    tv3.visibility = View.GONE
                }
            }

            helper.setOnClickListener(R.id.rlAll, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The id is passed as a string under the "house_id" extra to open the details
                    // screen.
                    goToActivity(Intent(context!!, ErShouFangDetailsActivity::class.java).putExtra("house_id", item.id.toString()))
                }
            })
        }
    }
}
