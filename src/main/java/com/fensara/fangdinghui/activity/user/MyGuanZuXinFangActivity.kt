/*
 * Shows a paged list of the new-home listings the signed-in user follows, with pull-to-refresh and
 * load-more. initView binds the list view to mDataList and then starts the first refresh. Each
 * request runs on the IO scheduler and is handled on the main thread. There the parsed rows either
 * replace mDataList (refresh) or are appended to it (load-more), and the adapter is then told to
 * redraw. XinFangListAdapter binds each row to the item layout and opens the detail screen when a
 * row is tapped.
 */
package com.fensara.fangdinghui.activity.user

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
import com.fensara.fangdinghui.activity.buyhouse.XinFangDetailsActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_my_guanzu_xinfang.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyGuanZuXinFangActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_guanzu_xinfang
    }

    /**
     * The adapter is built on this same list instance, so rows must be changed in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private var mDataList: ArrayList<XinFangListM.RowsBean> = arrayListOf()
    override fun initView() {
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我关注的新房"
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = XinFangListAdapter(mDataList)
        //刷新及加载
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The indicator closes 400 ms after the gesture, whether or not the request has
                // returned; the rows appear whenever the response arrives.
                smartRefreshLayout.finishLoadmore(400)
                myGuanZuXinFangList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                myGuanZuXinFangList(Constans.refresh)
            }
        })
        // The first load on opening uses the refresh type, so it asks for page 1 and starts from
        // an empty list.
        myGuanZuXinFangList(Constans.refresh)
    }

    /**
     * Refresh asks for page 1, and load-more for the page after pageNo. pageNo moves to the asked
     * page only once its rows arrive, so after a failed load-more the next one asks for it again.
     */
    private fun myGuanZuXinFangList(freshType: Int) {
        // For example, with pageNo at 2 a load-more asks for page 3, while a refresh asks for page
        // 1 whatever pageNo holds.
        val page = if (freshType == Constans.refresh) 1 else pageNo + 1
        // Each page holds 10 rows; a null userId or token throws here, before any request is sent.
        mCompositeSubscription!!.add(retrofitService!!.myGuanZuXinFang(Constans.userId!!,
                10, page, Constans.token!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // A failed request leaves both the list and pageNo unchanged.
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the text is kept and used both for
                        // the status check and for parsing into XinFangListM.
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val xinFangListM = CommonTools.gson().fromJson(string, XinFangListM::class.java)
                                pageNo = page
                                if (freshType == Constans.refresh) {
                                    // Only a refresh clears the list, so pull-to-refresh replaces
                                    // the rows while load-more appends to them.
                                    mDataList.clear()
                                }
                                // This throws if the response has no data list; an empty list
                                // simply adds nothing.
                                mDataList.addAll(xinFangListM.data!!)
                                // The whole list is redrawn, not only the rows that were just
                                // added.
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )
    }

    /**
     * An inner class, so it can use the activity as the image-loading context and call
     * goToActivity.
     */
    inner class XinFangListAdapter(data: MutableList<XinFangListM.RowsBean>) :
            BaseQuickAdapter<XinFangListM.RowsBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: XinFangListM.RowsBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // A resource of 1 shows the free icon; null or any other value shows the
            // commission-discount icon.
            if (item.resource != null && item.resource == 1) {//1是免费
                //免费的
                ivStatus.setImageResource(R.mipmap.icon_free_fang)
            } else {
                //不免费的
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }
            //物业类别
            val item_tv_purposeName = helper.getView<TextView>(R.id.item_tv_purposeName)
            item_tv_purposeName.text = item.purposeName.toString()
            item_tv_purposeName.visibility = View.VISIBLE

            val item_tv_pingqu1 = helper.getView<TextView>(R.id.item_tv_pingqu1)
            val item_tv_pingqu2 = helper.getView<TextView>(R.id.item_tv_pingqu2)
            val item_tv_pingqu3 = helper.getView<TextView>(R.id.item_tv_pingqu3)
            val llPingQuContent = helper.getView<LinearLayout>(R.id.llPingQuContent)
            CommonTools.showGlideImage(this@MyGuanZuXinFangActivity, item.firstImg, helper.getView<ImageView>(R.id.item_iv_icon))
            //描述
            helper.setText(R.id.item_tv_title, item.title)
                    //参考总价
                    .setText(R.id.item_tv_zujin, item.referTotalPrice.toString() + "万元")
                    //描述
                    .setText(R.id.item_tv_guige, item.region + " " + item.town + " /" + "建面 " + item.minArea + "-" + item.maxArea + "㎡")
            // A null tag list throws here; an empty one hides the tag row below.
            val listPingQu = item.featurePointNames!!
            // 复用的条目可能被之前的数据隐藏过
            llPingQuContent.visibility = View.VISIBLE
            // Each branch sets the visibility of every tag view it relies on, because a reused
            // holder may still carry another item's state; with five tags, only the first three
            // are shown.
            when {
                listPingQu.size >= 3 -> {
                    //设置平趣
                    item_tv_pingqu1.text = listPingQu[0].toString()
                    item_tv_pingqu2.text = listPingQu[1].toString()
                    item_tv_pingqu3.text = listPingQu[2].toString()
                    item_tv_pingqu1.visibility = View.VISIBLE
                    item_tv_pingqu2.visibility = View.VISIBLE
                    item_tv_pingqu3.visibility = View.VISIBLE
                }
                listPingQu.size == 0 -> {
                    llPingQuContent.visibility = View.GONE
                }
                listPingQu.size == 1 -> {
                    item_tv_pingqu1.text = listPingQu[0].toString()
                    item_tv_pingqu1.visibility = View.VISIBLE
                    item_tv_pingqu2.visibility = View.GONE
                    item_tv_pingqu3.visibility = View.GONE
                }
                listPingQu.size == 2 -> {
                    item_tv_pingqu1.text = listPingQu[0].toString()
                    item_tv_pingqu2.text = listPingQu[1].toString()
                    item_tv_pingqu1.visibility = View.VISIBLE
                    item_tv_pingqu2.visibility = View.VISIBLE
                    item_tv_pingqu3.visibility = View.GONE
                }
            }
            // A tap anywhere on the row opens the detail screen, passing the item id as a string
            // under "house_id".
            helper.setOnClickListener(R.id.rlAll, View.OnClickListener {
                goToActivity(
                        Intent(this@MyGuanZuXinFangActivity, XinFangDetailsActivity::class.java).putExtra("house_id", item.id.toString()), false)
            })
        }
    }

}
