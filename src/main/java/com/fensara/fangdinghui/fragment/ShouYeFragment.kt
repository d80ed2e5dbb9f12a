/*
 * Builds the home screen: it asks for location and other permissions and starts a location fix,
 * loads a banner carousel and a line of hot estate names from retrofitService, and wires the tap
 * targets that open renting, buying, selling, search and city-picking screens. The resource field
 * (1 or 2) is the shared state here: the two tabs set it, and every navigation intent and both
 * server checks read it. Publishing follows a fixed chain: a login check, then enableFaBu asks the
 * server whether publishing is allowed, then (for resource 2 only) queryagency checks the agency
 * status before the publish screen opens. The city label is written from three places: the
 * location callback, the SelectCityActivity result and CityChangedEvent.
 */
package com.fensara.fangdinghui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.XinOrErShouActivity
import com.fensara.fangdinghui.activity.SearchActivity
import com.fensara.fangdinghui.activity.SelectCityActivity
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuFirstActivity
import com.fensara.fangdinghui.activity.sellhouse.SellFangFirstActivity
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.activity.user.ZhongJieRenZhengActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseListActivity
import com.fensara.fangdinghui.BuyVipActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.BaseHaveBooleanDataM
import com.fensara.fangdinghui.bean.BaseHaveIntDataM
import com.fensara.fangdinghui.bean.ShouYeBannerM
import com.fensara.fangdinghui.bean.XiaoQuListM
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.dialog.ZhongJieRenZhengDialog
import com.fensara.fangdinghui.event.CityChangedEvent
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * mCompositeSubscription, retrofitService, goToActivity and the progress-dialog helpers are used
 * here but not declared in this class; the layout comes from initView and the setup runs in
 * initData.
 */
class ShouYeFragment : BaseFragment() {
    /**
     * Only the two tab handlers in initData change this value, and the performClick at startup
     * sets it to 1 again. It is sent as the "resource" extra and as an argument to enableFaBu, so
     * a tab switch changes the mode of every screen opened afterwards.
     */
    private var resource = 1//1个人，2中介
    /**
     * getHomeBannerList rebuilds this list together with images, so images[i] always holds the
     * imgUrl of homeBannerList[i].
     */
    private var homeBannerList = ArrayList<ShouYeBannerM.DataBean>()
    private var images = ArrayList<String>()

    /**
     * Permissions and location start first, then the banner request. The tab handlers must be set
     * before the performClick below, because that click depends on them.
     */
    override fun initData() {
        initPermission()
        getHomeBannerList()

        // Each tab handler sets resource, swaps the selected and unselected backgrounds of both
        // tabs, and rewrites the same four labels. It does not reload any data.
        view!!.findViewById<LinearLayout>(R.id.llGeRen).clickDelay {
            resource = 1
            view!!.findViewById<LinearLayout>(R.id.llGeRen).setBackgroundResource(R.mipmap.icon_shouye_geren_check)
            view!!.findViewById<LinearLayout>(R.id.llZhongJie).setBackgroundResource(R.mipmap.icon_shouye_zhongjie)

            view!!.findViewById<TextView>(R.id.tv1).text = "免中介费"
            view!!.findViewById<TextView>(R.id.tv2).text = "免中介费"
            view!!.findViewById<TextView>(R.id.tv3).text = "免中介费"
            view!!.findViewById<TextView>(R.id.tv4).text = "免中介费"
        }
        view!!.findViewById<LinearLayout>(R.id.llZhongJie).clickDelay {
            resource = 2
            view!!.findViewById<LinearLayout>(R.id.llGeRen).setBackgroundResource(R.mipmap.icon_shouye_geren)
            view!!.findViewById<LinearLayout>(R.id.llZhongJie).setBackgroundResource(R.mipmap.icon_shouye_zhongjie_check)

            view!!.findViewById<TextView>(R.id.tv1).text = "中介费优惠"
            view!!.findViewById<TextView>(R.id.tv2).text = "中介费优惠"
            view!!.findViewById<TextView>(R.id.tv3).text = "中介费优惠"
            view!!.findViewById<TextView>(R.id.tv4).text = "中介费优惠"
        }
        // Taps the personal tab in code so its handler sets the starting backgrounds and labels,
        // matching resource = 1.
        view!!.findViewById<LinearLayout>(R.id.llGeRen).performClick()

        // House type "3" marks renting out; the selling handler below sends "1". A logged-out user
        // goes to LoginActivity, and the chosen action is not resumed afterwards.
        view!!.findViewById<LinearLayout>(R.id.llChuZu).clickDelay {
            if (Constans.isLogin()) {
                enableFaBu("3")
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llZuFang).clickDelay {
            // An empty keyword opens the list without a search filter, in the current mode.
            goToActivity(Intent(context, ZuHouseListActivity::class.java).putExtra("resource", resource).putExtra("keyword", ""))
        }

        view!!.findViewById<LinearLayout>(R.id.llBuyFang).clickDelay {
            // current = 0 is passed as the starting position to XinOrErShouActivity, with the same
            // empty keyword and current resource.
            goToActivity(Intent(context, XinOrErShouActivity::class.java).putExtra("resource", resource).putExtra("current", 0).putExtra("keyword", ""))
        }
        view!!.findViewById<LinearLayout>(R.id.llSellFang).clickDelay {
            if (Constans.isLogin()) {
                enableFaBu("1")
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }

        view!!.findViewById<LinearLayout>(R.id.llWeiZhi).clickDelay {
            // Request code 0 is the only one that onActivityResult handles.
            startActivityForResult(Intent(context, SelectCityActivity::class.java), 0)
        }
        view!!.findViewById<LinearLayout>(R.id.llSearch).clickDelay {
            SearchActivity.openMain(context!!, resource)
        }
        selectHotEstate()
    }

    /**
     * A null intent or any result other than RESULT_OK is ignored. For request 0, the label first
     * takes the "cityName" extra, and then CityChangedEvent is posted. If this fragment is
     * subscribed, its own onEvent then sets the label from Constans.cityName, so the label ends up
     * showing that value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) return
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                0 -> {
                    view!!.findViewById<TextView>(R.id.tvCityName).text = data.getStringExtra("cityName")
                    EventBus.getDefault().post(CityChangedEvent())
                }
            }
        }
    }

    /**
     * Fills tvHotXiaoQu with the estate names joined by three spaces. The text keeps a trailing
     * separator, and an empty list gives an empty label. A null data field makes the !! throw
     * inside the success callback.
     */
    private fun selectHotEstate() {
        mCompositeSubscription!!.add(
                retrofitService!!.selectHotEstate()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : rx.Observer<ResponseBody> {
                            override fun onCompleted() {
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                CommonTools.parsingReturnEorrData(e)
                            }

                            override fun onNext(data: ResponseBody) {
                                // An OkHttp body can be read only once, so the text is kept in str
                                // and used both by the status check and by the Gson parse.
                                val str = data.string()
                                CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        // Parsing runs only after parsingReturnData has called
                                        // onParsingSuccess, so a failed response never reaches
                                        // this line.
                                        val list = CommonTools.gson().fromJson(str, XiaoQuListM::class.java).data!!
                                        var name = ""
                                        list.forEach {
                                            it.run {
                                                name += "${it.name}   "
                                            }
                                        }
                                        view!!.findViewById<TextView>(R.id.tvHotXiaoQu).text = name
                                    }
                                })
                            }

                        }))
    }

    /**
     * Asks the server whether the user may publish a listing of house_type in the current mode.
     * userId and token are unwrapped with !!, which relies on the callers checking
     * Constans.isLogin() first. The progress dialog is closed in onCompleted or onError, whichever
     * ends the stream.
     */
    private fun enableFaBu(house_type: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.enableFaBu(Constans.userId!!, resource, Constans.token!!, house_type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : rx.Observer<ResponseBody> {
                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                CommonTools.parsingReturnEorrData(e)
                                cancelProgressDialog()
                            }

                            override fun onNext(data: ResponseBody) {
                                val str = data.string()
                                CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        val m: BaseHaveBooleanDataM = Gson().fromJson(str, BaseHaveBooleanDataM::class.java)
                                        // Example: house_type "1" with resource 2 and data true
                                        // leads to queryagency(false). The same answer with
                                        // resource 1 opens SellFangFirstActivity directly. A false
                                        // answer shows the VIP offer instead of any publish
                                        // screen.
                                        if (m.isData) {
                                            if (house_type == "3") {
                                                if (resource == 2) {
                                                    queryagency(true)
                                                } else {
                                                    // isBianJi false opens the publish screen to create
                                                    // a new listing, not to edit one.
                                                    goToActivity(Intent(context, ChuZuFirstActivity::class.java).putExtra("isBianJi", false).putExtra("resource", resource))
                                                }
                                            } else {
                                                if (resource == 2) {
                                                    queryagency(false)
                                                } else {
                                                    goToActivity(Intent(context, SellFangFirstActivity::class.java).putExtra("isBianJi", false).putExtra("resource", resource))
                                                }
                                            }
                                        } else {
                                            // Confirming opens BuyVipActivity; cancelling only
                                            // closes the dialog.
                                            MyBaseDialog(context!!).setMessageOneText("免费发布房源次数已用完，开通VIP可无限次发布")
                                                    .setMessageTwoText("是否开通VIP").setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                                                        override fun onClick() {
                                                            goToActivity(Intent(context!!, BuyVipActivity::class.java))
                                                        }

                                                        override fun onCancle() {
                                                        }
                                                    }).show()
                                        }
                                    }
                                })
                            }
                        }))
    }

    /**
     * Called only for resource 2 after enableFaBu allowed publishing. The isChuZu flag carries the
     * rent-or-sell choice through to the last step. The same userId and token !! rules apply as in
     * enableFaBu.
     */
    fun queryagency(isChuZu: Boolean) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.queryagency(Constans.userId!!, Constans.token!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : rx.Observer<ResponseBody> {
                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                CommonTools.parsingReturnEorrData(e)
                                cancelProgressDialog()
                            }

                            override fun onNext(data: ResponseBody) {
                                val str = data.string()
                                CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        val m: BaseHaveIntDataM = Gson().fromJson(str, BaseHaveIntDataM::class.java)
                                        // The integer data field picks the branch: -1 and 0 each
                                        // show an agency verification dialog, and any other value
                                        // lets the user go on to publish. For example, data 1 with
                                        // isChuZu true opens ChuZuFirstActivity.
                                        when (m.data) {
                                            -1 -> {
                                                // -1 shows the dialog in mode 1, and its button
                                                // opens ZhongJieRenZhengActivity with isBianJi true.
                                                val dialog = ZhongJieRenZhengDialog(context!!, 1)
                                                dialog.setOnDialogClickListener(object : ZhongJieRenZhengDialog.OnClickListener {
                                                    override fun onClick() {
                                                        goToActivity(Intent(context, ZhongJieRenZhengActivity::class.java).putExtra("isBianJi", true))
                                                    }
                                                })
                                                dialog.show()
                                            }
                                            0 -> {
                                                // 0 shows the dialog in mode 0, and its button opens
                                                // ZhongJieRenZhengActivity without the isBianJi
                                                // extra.
                                                val dialog = ZhongJieRenZhengDialog(context!!, 0)
                                                dialog.setOnDialogClickListener(object : ZhongJieRenZhengDialog.OnClickListener {
                                                    override fun onClick() {
                                                        goToActivity(Intent(context, ZhongJieRenZhengActivity::class.java))
                                                    }
                                                })
                                                dialog.show()
                                            }
                                            else -> {
                                                if (isChuZu) {
                                                    goToActivity(Intent(context, ChuZuFirstActivity::class.java).putExtra("isBianJi", false).putExtra("resource", resource))
                                                } else {
                                                    goToActivity(Intent(context, SellFangFirstActivity::class.java).putExtra("isBianJi", false).putExtra("resource", resource))
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                        }))
    }

    /**
     * Loads the carousel entries and hands their image URLs to the Banner view. The view lookups
     * use view!!, so a response that arrives after the view is destroyed throws here.
     */
    private fun getHomeBannerList() {
        mCompositeSubscription!!.add(
                retrofitService!!.getHomeBannerList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : rx.Observer<ResponseBody> {
                            override fun onCompleted() {
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                CommonTools.parsingReturnEorrData(e)
                            }

                            override fun onNext(data: ResponseBody) {
                                val str = data.string()
                                CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        val m = CommonTools.gson().fromJson(str, ShouYeBannerM::class.java)
                                        // Both homeBannerList and images are replaced here.
                                        homeBannerList.clear()
                                        images.clear()
                                        homeBannerList.addAll(m.data!!)
                                        // The loop adds URLs in list order, which keeps images
                                        // index-aligned with homeBannerList.
                                        for (item in homeBannerList) {
                                            images.add(item.imgUrl)//添加图片集合
                                        }
                                        //banner的使用必须要用到轮播图片控件，然后这个地方
                                        //就是我们使用glide将图片放到控件上的方法。
                                        view!!.findViewById<Banner>(R.id.banner).setImageLoader(object : ImageLoader() {
                                            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                                                // The launcher icon shows while an image loads and
                                                // when it fails. centerCrop fills the slot, and
                                                // DiskCacheStrategy.RESOURCE stores only the
                                                // decoded, transformed image on disk.
                                                val options = RequestOptions()
                                                        .placeholder(R.mipmap.ic_launcher)
                                                        .error(R.mipmap.ic_launcher)
                                                        .centerCrop()
                                                        .skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                                                // Glide is bound to the context that Banner passes
                                                // in; the !! assumes it is never null.
                                                val builder = Glide.with(context!!)
                                                        .load(path)
                                                        .apply(options)
                                                builder.into(imageView!!)
                                            }
                                        })
                                        // Each call passes the whole rebuilt list, so the carousel
                                        // shows the latest response.
                                        view!!.findViewById<Banner>(R.id.banner).setImages(images)   //添加图片
                                        // start() is called after the loader and images are set,
                                        // so it uses both.
                                        view!!.findViewById<Banner>(R.id.banner).start() //开始轮播 生效
                                    }
                                })
                            }

                        }))
    }

    //检测权限
    private fun initPermission() {
        // 1.判断运行当前系统的设备
        var hasPermission = false
        // Below Android M, permissions are granted at install time, so location starts at once.
        // From M on, the fine-location grant is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The apply block only reads the current fine-location grant into hasPermission.
            RxPermissions(this).apply {
                // 1.1执行查询操作
                hasPermission = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            // 2.判断是否授予，已授予则直接定位
            if (hasPermission) {
                getLocation()
            } else {
                // requestEachCombined emits one combined result for all eight permissions. That
                // result is granted only when every permission is granted, so refusing, for
                // example, the camera also stops the location fix.
                RxPermissions(this)
                        .requestEachCombined(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.RECORD_AUDIO)
                        .subscribe {
                            // 2.1成功，获取定位
                            if (it.granted) {
                                // Both rejection branches do nothing, so the city label keeps its
                                // layout text until the user picks a city.
                                getLocation()
                            } else if (it.shouldShowRequestPermissionRationale) {
                                // 2.2用户拒绝，没有勾选不再提示，下次还可以申请
                            } else {
                                // 2.3用户点击拒绝并勾选不再提示，下次申请无效
                            }
                        }
            }
        } else {
            getLocation()
        }
    }

    /**
     * Makes a new location client on each call, in battery-saving mode. A fix without a city
     * returns early and does not stop the client, so locating goes on until a fix that has a city
     * arrives. That fix is written to Constans, and then the client is stopped.
     */
    private fun getLocation() {
        //声明AMapLocationClient类对象
        val mlocationClient = AMapLocationClient(context)
        //声明定位回调监听器
        mlocationClient.setLocationListener(AMapLocationListener { location ->
            if (location.city.isNullOrEmpty()) return@AMapLocationListener
            // Latitude and longitude are stored as strings, the form other code reads from
            // Constans.
            Constans.latitude = location.latitude.toString()//获取纬度
            Constans.longitude = location.longitude.toString()//获取经度
            Constans.cityName = location.city
            // cityCode is looked up from the city name through CommonTools, so the two values
            // always come from the same fix.
            Constans.cityCode = CommonTools.getCityCodeByName(Constans.cityName!!)

            // The label is skipped when the fragment's view is already gone.
            view?.findViewById<TextView>(R.id.tvCityName)?.text = Constans.cityName

            //停止定位
            mlocationClient.stopLocation()
        })
        //声明AMapLocationClientOption对象
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption)
        //启动定位
        mlocationClient.startLocation()
    }

    /**
     * BaseFragment inflates the layout id returned here.
     */
    override fun initView(): Int {
        return R.layout.fragment_shouye
    }

    /**
     * Runs on the main thread and copies Constans.cityName into the label. view!! throws if the
     * event arrives while the fragment is still subscribed but its view is already gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityChangedEvent) {
        view!!.findViewById<TextView>(R.id.tvCityName).text = Constans.cityName
    }
}
