/*
 * Shows a paged, pull-to-refresh list of the user's rental listings, and sends the service the
 * resource string set through bind. initData sets up the RecyclerView with ZuFangListAdapter over
 * mDataList. It wires the refresh and load-more gestures to myGuanZuRenthouseList, which fetches
 * 10 items per page on the io scheduler and handles the result on the main thread. A refresh
 * resets pageNo to 1 and replaces the list, while a load more appends to it. Tapping an item opens
 * ZuHouseDetailsActivity with the item's id.
 */
package com.fensara.fangdinghui.fragment.wode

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
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.utils.CommonTools
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *我的出租关注，我的出租浏览
 */
class MyGuanZuChuZuFragment : BaseFragment() {

    /**
     * Set by bind. The request unwraps it with !!, so bind must run before initData starts the
     * first load.
     */
    private var resource: String? = null

    /**
     * Returns this so the call can be chained onto construction.
     */
    fun bind(resource: String): MyGuanZuChuZuFragment {
        this.resource = resource
        return this
    }

    /**
     * The adapter is built over this same instance, so changes here show once notifyDataSetChanged
     * is called.
     */
    var mDataList = ArrayList<ZuFangListBean.DataBean>()
    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = ZuFangListAdapter(mDataList)


        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The indicator is told to finish after 400 ms before the request is even sent, so
                // it does not wait for the response.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(400)
                myGuanZuRenthouseList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                myGuanZuRenthouseList(Constans.refresh)
            }
        })
        // The first load goes through the refresh path, so it fetches page 1 into an empty list.
        myGuanZuRenthouseList(Constans.refresh)

    }

    /**
     * Any freshType other than Constans.refresh is handled as a load more.
     */
    private fun myGuanZuRenthouseList(freshType: Int) {
        if (freshType == Constans.refresh) {
            pageNo = 1
        } else {
            // The page number goes up before the request; a failed load more takes it back.
            pageNo += 1
        }
        // The page size is fixed at 10. userId and token are unwrapped with !!, so a missing value
        // throws before any request is made. The subscription is kept in mCompositeSubscription.
        mCompositeSubscription!!.add(retrofitService!!.myGuanZuRenthouseList(Constans.userId!!, resource!!, 10, pageNo, Constans.token!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Only load more is rolled back, so a failed refresh leaves pageNo at 1.
                        if (freshType == Constans.loadmore) pageNo -= 1

                        CommonTools.parsingReturnEorrData(e)

                    }

                    override fun onNext(t: ResponseBody) {
                        val str = t.string()

                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = CommonTools.gson().fromJson(str, ZuFangListBean::class.java)
                                // For example, after two loads hold 20 items, a refresh clears
                                // them and shows the 10 from page 1, while another load more would
                                // add page 3's items to make 30.
                                if (freshType == Constans.refresh) {
                                    mDataList.clear()
                                }
                                // bean.data must be non-null, or this throws inside the success
                                // callback.
                                mDataList.addAll(bean.data!!)
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()


                            }
                        })

                    }

                    override fun onCompleted() {
                    }
                }))

    }

    override fun initView() = R.layout.fragment_my_guanzu_chuzu

    /**
     * Inner, so the click handler can call the fragment's goToActivity.
     */
    inner class ZuFangListAdapter(data: List<ZuFangListBean.DataBean>) : BaseQuickAdapter<ZuFangListBean.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: ZuFangListBean.DataBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // A resource of 1 gets the free icon, and any other value gets the commission discount
            // icon.
            when (item.resource) {
                1 -> ivStatus.setImageResource(R.mipmap.icon_free_fang)
                else -> ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }
            val tagOne = helper.getView<TextView>(R.id.item_tv_tag_one)
            val tagTwo = helper.getView<TextView>(R.id.item_tv_tag_two)
            val tagThree = helper.getView<TextView>(R.id.item_tv_tag_three)


            val llTags = helper.getView<LinearLayout>(R.id.llTags)

            // context and firstImg are unwrapped with !!, so an item without an image URL throws
            // while binding.
            CommonTools.showGlideImage(context!!, item.firstImg!!, helper.getView(R.id.item_iv_icon))
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, "${item.rentPrice}元/月")
                    .setText(R.id.item_tv_guige, "${item.area}㎡/${item.formType}/${item.orientationName}")

            // featurePointNames must be non-null. At most three names are shown, so with four
            // names A to D only A, B and C appear.
            val names = item.featurePointNames!!
            // Recycled holders may have had the tag views hidden
            llTags.visibility = View.VISIBLE
            if (names.size >= 3) {
                tagOne.text = names[0]
                tagTwo.text = names[1]
                tagThree.text = names[2]
                tagOne.visibility = View.VISIBLE
                tagTwo.visibility = View.VISIBLE
                tagThree.visibility = View.VISIBLE
            } else {
                // With no names the whole row is hidden, and the three tag views keep whatever
                // state they had before.
                if (names.size == 0) llTags.visibility = View.GONE
                if (names.size == 1) {
                    tagOne.text = names[0]
                    tagOne.visibility = View.VISIBLE
                    tagTwo.visibility = View.GONE
                    tagThree.visibility = View.GONE
                }
                if (names.size == 2) {
                    tagOne.text = names[0]
                    tagTwo.text = names[1]
                    tagOne.visibility = View.VISIBLE
                    tagTwo.visibility = View.VISIBLE
                    tagThree.visibility = View.GONE
                }
            }

            helper.setOnClickListener(R.id.rlAll, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The id is converted to a string and passed under the "house_id" extra.
                    goToActivity(Intent(context,ZuHouseDetailsActivity::class.java).putExtra("house_id",item.id.toString()))

                }
            })

        }
    }

}
