/*
 * Shows the buyable VIP packages in a three-column grid and pays for the chosen one through Alipay
 * or WeChat using JPay. initView wires the views and then calls vipCardList, which loads the
 * packages into mDateList, marks the first one checked and stores its id in packageId. Tapping a
 * card moves the checked flag and packageId, and the two payment rows set payType. The pay button
 * sends the customer id, packageId and payType to queryOrderstring. Its reply string goes to
 * aliPay as an order string or to wxPay as JSON, depending on payType when the reply arrives.
 */
package com.fensara.fangdinghui

import android.support.v7.widget.GridLayoutManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.BaseHaveStringDataM
import com.fensara.fangdinghui.bean.PayBean
import com.fensara.fangdinghui.bean.VipListM
import com.fensara.fangdinghui.bean.WeiXinPayBean
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jpay.JPay
import kotlinx.android.synthetic.main.activity_buy_vip.*
import okhttp3.ResponseBody
import org.json.JSONObject
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *    desc   : 购买vip
 */
class BuyVipActivity : BaseActivity() {

    /**
     * Stays 0 until the package list loads, then takes the first package's id and changes whenever
     * a card is tapped.
     */
    private var packageId = 0;//	int	套餐id

    /**
     * Starts at 1 for Alipay, and initView also selects the Alipay row so the screen matches this
     * starting value.
     */
    private var payType = 1;//	int	支付类型 1：支付宝 2：微信

    /**
     * Shared with VipCardAdapter by reference: vipCardList clears and refills this same list, so the
     * adapter sees new items after notifyDataSetChanged.
     */
    var mDateList: ArrayList<VipListM.DataBean.DtosBean> = arrayListOf()

    override fun initView() {
        setStatusBar(resources.getColor(R.color.color_touming), true, false)

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        // The adapter keeps a reference to mDateList itself, so refilling that list and notifying
        // is enough to redraw the grid.
        recyclerView.adapter = VipCardAdapter(mDateList)

        llWeiXin.clickDelay {
            llWeiXin.isSelected = true
            llZhiFuBao.isSelected = false
            this.payType = 2
        }

        llZhiFuBao.clickDelay {
            llWeiXin.isSelected = false
            llZhiFuBao.isSelected = true
            this.payType = 1
        }
        // Runs the Alipay row's click once, so that row starts selected and payType stays at its
        // initial 1.
        llZhiFuBao.performClick()

        ivPay.clickDelay {

            // Stops payment before any package is loaded, when packageId would still be 0.
            if (mDateList.size == 0) {
                ToastUtils.showShort("当前没有VIP活动")
                return@clickDelay
            }

            // The bean is serialized and read back as a Map<String, Any>, and Gson turns the
            // numbers into Double, so a packageId of 3 becomes 3.0 in rtMap.
            val bean = PayBean()
            bean.customerId = Constans.userId!!
            bean.packageId = packageId
            bean.payType = payType
            // 通过 Gson 将请求对象转换为参数 Map
            val rtMap: Map<String, Any> = Gson().fromJson(
                    Gson().toJson(bean),
                    object : TypeToken<Map<String, Any>>() {}.type
            )
            queryOrderstring(rtMap)
        }

        vipCardList()
    }

    /**
     * 获取VIP价格信息
     */
    private fun vipCardList() {
        showProgressDialog()
        // Network work runs on the io scheduler and callbacks on the main thread, where views can
        // be touched. The subscription goes into mCompositeSubscription along with the others.
        mCompositeSubscription!!.add(retrofitService!!.vipCardList(Constans.userId!!, Constans.token!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        // Both the error report and the progress dialog cleanup happen here,
                        // because onCompleted is not called after an error.
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(responseBody: ResponseBody) {
                        // string() consumes the body, so the text is kept in a local for both the
                        // status check and the later parse.
                        val responseBodyStr = responseBody.string()
                        CommonTools.parsingReturnData(responseBodyStr, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                val bean = CommonTools.gson().fromJson(responseBodyStr, VipListM::class.java)
                                mDateList.clear()
                                // The list is cleared and refilled instead of reassigned, because
                                // the adapter holds this same list object.
                                mDateList.addAll(bean.data!!.dtos!!)

                                // An empty reply leaves packageId, the label and all checked flags
                                // as they were.
                                if (mDateList.size > 0) {
                                    mDateList[0].isCheck = true
                                    packageId = mDateList[0].id
                                    tvShow.text = "当前选择为"+mDateList[0].name
                                }

                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

    /**
     * 创建购物支付订单
     */
    private fun queryOrderstring(map: Map<String, Any>) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryOrderstring(map, Constans.token!!).subscribeOn(Schedulers.io())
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

                    override fun onNext(responseBody: ResponseBody) {
                        val responseBodyStr = responseBody.string()
                        CommonTools.parsingReturnData(responseBodyStr, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                val bean = CommonTools.gson().fromJson(responseBodyStr, BaseHaveStringDataM::class.java)

                                // payType is read when the reply arrives, not when the pay button
                                // was pressed, so switching rows in between changes which payment
                                // path runs.
                                if (payType == 1) {
                                    aliPay(bean.data)
                                } else {
                                    wxPay(bean.data)
                                }

                            }
                        })

                    }
                }))
    }

    /**
     * 进入微信支付
     */
    fun wxPay(myObject: String) {

        // The reply's data string holds the WeChat fields with lowercase names. They are copied
        // into a JSONObject under camel-case keys and passed to JPay as text.
        val wxData = Gson().fromJson(myObject, WeiXinPayBean::class.java)

        val json = JSONObject()
        json.put("appId", wxData.appid)
        json.put("nonceStr", wxData.noncestr)
        json.put("partnerId", wxData.partnerid)
        json.put("prepayId", wxData.prepayid)
        json.put("timeStamp", wxData.timestamp)
        json.put("sign", wxData.sign)

        // All four callbacks only show a toast. The union-pay callback does nothing, and nothing
        // here refreshes VIP state after a success.
        JPay.getIntance(this).toWxPay(json.toString(), object : JPay.JPayListener {
            override fun onPaySuccess() {
                Toast.makeText(this@BuyVipActivity, "支付成功", Toast.LENGTH_SHORT).show()

            }

            override fun onPayError(error_code: Int, message: String) {
                // 支付失败
                Toast.makeText(this@BuyVipActivity, message, Toast.LENGTH_SHORT).show()
            }

            override fun onPayCancel() {
                // 支付取消
                Toast.makeText(this@BuyVipActivity, "用户取消支付", Toast.LENGTH_SHORT).show()
            }

            override fun onUUPay(retCode: String, retMsg: String, extraMsg: String) {
                //银联支付返回
            }
        })
    }

    /**
     * 进入支付宝支付
     */
    fun aliPay(orderString: String) {

        // For Alipay, the server's data string is passed unchanged as the order string.
        JPay.getIntance(this).toAliPay(orderString, object : JPay.JPayListener {
            override fun onPaySuccess() {
                Toast.makeText(this@BuyVipActivity, "支付成功", Toast.LENGTH_SHORT).show()

            }

            override fun onPayError(error_code: Int, message: String) {
                // 支付失败
                Toast.makeText(this@BuyVipActivity, message, Toast.LENGTH_SHORT).show()
            }

            override fun onPayCancel() {
                // 支付取消
                Toast.makeText(this@BuyVipActivity, "用户取消支付", Toast.LENGTH_SHORT).show()
            }

            override fun onUUPay(retCode: String, retMsg: String, extraMsg: String) {
                //银联支付返回

            }
        })
    }


    /**
     * Declared inner so its click handler can write the activity's packageId, tvShow and
     * mDateList.
     */
    inner class VipCardAdapter(data: List<VipListM.DataBean.DtosBean>) : BaseQuickAdapter<VipListM.DataBean.DtosBean, BaseViewHolder>(R.layout.item_vip_card, data) {

        override fun convert(helper: BaseViewHolder, item: VipListM.DataBean.DtosBean) {

            helper.setText(R.id.tvName, item.name.toString())
                    .setText(R.id.tvPrice, "￥" + item.price)

            val llCard = helper.getView<LinearLayout>(R.id.llCard)
            val tvPrice = helper.getView<TextView>(R.id.tvPrice)

            if (item.isCheck) {
                llCard.setBackgroundResource(R.mipmap.icon_vip_card)
            } else {
                llCard.setBackgroundResource(R.mipmap.icon_vip_card)
            }

            llCard.clickDelay {

                // layoutPosition is read at click time, so the index matches the card's current
                // place in mDateList.
                packageId = mDateList[helper.layoutPosition].id
                // Every flag is cleared before one is set, so only one card is ever checked.
                for (index in mDateList) {
                    index.isCheck = false
                }

                mDateList[helper.layoutPosition].isCheck = true
                tvShow.text = "当前选择为"+mDateList[helper.layoutPosition].name
                // A full rebind lets the previously checked card redraw as unchecked.
                notifyDataSetChanged()
            }

            // The price view's selected state follows the checked flag, so a state-based style can
            // mark the chosen card.
            tvPrice.isSelected = item.isCheck

        }
    }


    /**
     * BaseActivity takes the activity_buy_vip layout from here, and that layout supplies the
     * synthetic views used above, such as recyclerView, tvShow and ivPay.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_buy_vip
    }
}
