/*
 * Shows the detail page of one new-build listing whose id arrives in the "house_id" intent extra.
 * initView connects five lists to their adapters and sets up the toolbar buttons. It then starts
 * two RxJava requests. The detail request hands its parsed DataBean to initData, which fills the
 * banner, texts, map, dynamics, buildings and floor plans; a paged request appends recommended
 * listings. Floor plans use two linked lists: the room-count groups in mHuXingList drive which
 * forms fill mHuXing2List. The embedded map view gets each lifecycle event through the overrides
 * near the end, and scrolling fades the top bar in onScrollChanged.
 */
package com.fensara.fangdinghui.activity.buyhouse

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.activity.zufang.FangOnMapActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.XinFangDetailsM
import com.fensara.fangdinghui.bean.XinFangDetailsM.DataBean
import com.fensara.fangdinghui.bean.XinFangHuXingM
import com.fensara.fangdinghui.bean.XinFangListM
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.dialog.ShareUrlPopupWindow
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.utils.CommonUtils
import com.fensara.fangdinghui.view.MyNestedScrollView
import com.fensara.fangdinghui.view.clickDelay
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_xin_house_details.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements the scroll listener so the scroll view reports its offsets to onScrollChanged. Every
 * list field below is handed by reference to an adapter, so a list refreshes by changing its
 * content and then calling notifyDataSetChanged on the adapter.
 */
class XinFangDetailsActivity : BaseActivity(), MyNestedScrollView.ScrollViewListener {
    /**
     * Stays 0 until the post in initView runs after layout. onScrollChanged divides by it only
     * inside its middle branch.
     */
    var imageHeight = 0

    /**
     * 猜你喜欢的房源
     */
    var dateYourLike = ArrayList<XinFangListM.RowsBean>()

    /**
     * 动态列表
     */
    var mDongTaiList = ArrayList<DataBean.DynamicsBean>()
    /**
     * 楼栋列表
     */
    var mLouDongList = ArrayList<DataBean.BuildingCellBasicBean.InfosBean>()
    /**
     * 户型列表
     */
    var mHuXingList = ArrayList<XinFangHuXingM>()
    /**
     * Holds the forms of the room-count group that is selected in mHuXingList. initData fills it
     * with the first group, and HuXingAdapter replaces its content on each tap.
     */
    var mHuXing2List = ArrayList<DataBean.FormsBean>()


    /**
     * Passes the saved state on to the map view so it can restore itself. The lifecycle overrides
     * further down do the same for their own events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //必须调用此方法
        mapView.onCreate(savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_xin_house_details
    }

    override fun initView() {
        // This height is the scroll distance over which the top bar fades in onScrollChanged. If
        // it is zero, the fade branch never runs, because y > 0 && y <= 0 is never true, so it is
        // read once the bar has been laid out.
        findViewById<LinearLayout>(R.id.ll_all_2).post { imageHeight = findViewById<LinearLayout>(R.id.ll_all_2).height }
        // Registers this activity, so every scroll of scrollView reaches onScrollChanged.
        scrollView.setScrollViewListener(this)
        recyclerViewYourLike.layoutManager = LinearLayoutManager(this)
        // Each adapter wraps the activity's own list object rather than a copy of it, so later
        // addAll or clear calls show up once the adapter is notified.
        recyclerViewYourLike.adapter = XinFangListAdapter(dateYourLike)
        recyclerViewDongTai.layoutManager = LinearLayoutManager(this)
        recyclerViewDongTai.adapter = DongTaiAdapter(mDongTaiList)
        recyclerViewLouDong.layoutManager = LinearLayoutManager(this)
        recyclerViewLouDong.adapter = LouDongAdapter(mLouDongList)
        // Both floor-plan rows scroll sideways. Each RecyclerView gets its own LayoutManager,
        // because one manager can be attached to only a single RecyclerView.
        var mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewHuXingOne.layoutManager = mLayoutManager
        recyclerViewHuXingOne.adapter = HuXingAdapter(mHuXingList)
        var mLayoutManager2 = LinearLayoutManager(this)
        mLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewHuXingTwo.layoutManager = mLayoutManager2
        recyclerViewHuXingTwo.adapter = HuXing2Adapter(mHuXing2List)

        iv_back.clickDelay { finish() }
        // Hands the share popup a bitmap of ll_all, the current title text and a relative path
        // built from the house id, then shows it at the bottom centre. Before the detail has
        // loaded, the title is whatever the layout holds.
        iv_share.clickDelay {
            var mBitmap = CommonUtils.getViewBitmap(ll_all)
            var mTitle = tv_title.text.toString()
            var url = "/search-house/new-hand-detail/index?id=${intent.getStringExtra("house_id")}"
            ShareUrlPopupWindow(this, mBitmap, mTitle, url).showAtLocation(ll_all, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        // Asks for the opposite of the icon's current state. The icon itself only flips in
        // addGuanZhu once the server answers with success.
        iv_collect.clickDelay {  // 收藏
            addGuanZhu(!iv_collect.isSelected)
        }
        iv_comment.clickDelay {  // 评论
            ToastUtils.showShort("功能开发中")
        }

        // Loads page 2 with 10 rows and hides the button, so this button can fetch extra rows only
        // once. The new rows are appended after the first page's 5.
        tv_more.clickDelay {
            var house_id = intent.getStringExtra("house_id")
            newhouseLike(house_id, 2)
            tv_more.visibility = View.INVISIBLE
        }

        // Page 1 asks for 5 rows. The detail and recommendation requests run side by side, and
        // either may finish first.
        var house_id = intent.getStringExtra("house_id")
        getDataDetail(house_id)
        newhouseLike(house_id, 1)
    }

    // 网络请求
    private fun getDataDetail(house_id: String) {
        // Fetches the detail on the io scheduler and handles it on the main thread, adding the
        // subscription to mCompositeSubscription. Constans.userId is forced non-null, so it must
        // be set before this runs.
        mCompositeSubscription!!.add(retrofitService!!
                .newhouseDetails(house_id = house_id, customer_id = Constans.userId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(data: ResponseBody) {
                        // A ResponseBody can be read only once, so the text is kept here, and both
                        // the status check and the Gson parse use this same string.
                        var string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                try {
                                    var mXinFangDetailsM = CommonTools.gson().fromJson(string, XinFangDetailsM::class.java)
                                    // Any parse failure or null data is only logged here, and the
                                    // detail views keep their layout defaults.
                                    initData(mXinFangDetailsM.data!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                    }

                    // Failures in the call are printed and passed to
                    // CommonTools.parsingReturnEorrData. The page then keeps its layout defaults.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onCompleted() {

                    }
                }))
    }

    // 猜你喜欢的房源
    private fun newhouseLike(house_id: String, pageNo: Int) {
        // The page size depends on the page: page 1 asks for 5 rows, and any other page asks for
        // 10. For example, pageNo 2 sends per_page 10 and page_index 2. Constans.token is forced
        // non-null, so it must be set.
        mCompositeSubscription!!.add(retrofitService!!
                .newhouseLike(house_id = house_id, per_page = if (pageNo == 1) 5 else 10
                        , page_index = pageNo, token = Constans.token!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(data: ResponseBody) {
                        var string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                var mXinFangListM = CommonTools.gson().fromJson(string, XinFangListM::class.java)
                                // Rows are appended, not replaced, so page 2 follows page 1. data
                                // is forced non-null and must be present in the answer.
                                dateYourLike.addAll(mXinFangListM.data!!)
                                recyclerViewYourLike.adapter!!.notifyDataSetChanged()
                                // The size is checked after the append. The heading and the more
                                // button are therefore hidden only when no page so far has
                                // returned any row.
                                if (dateYourLike.size == 0) {
                                    tv_more.visibility = View.INVISIBLE
                                    tvXiHuan.visibility = View.GONE
                                }
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onCompleted() {

                    }
                }))
    }

    /**
     * Fills every section of the page from one detail bean. Several fields are forced non-null
     * while this runs: firstImg, contentImg, modelImg, featurePointNames, icon, dynamics, forms
     * and basic. If one of them is null, the exception ends here and lands in the catch of
     * getDataDetail, and the sections after that point stay unfilled.
     */
    internal fun initData(bean: DataBean) {
        // The loader must be set before setImages and start. Glide shows the launcher icon while
        // loading and on failure, and keeps only the decoded resource in its disk cache.
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                var options = RequestOptions()
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .centerCrop().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(context!!).load(path).apply(options).into(imageView!!)
            }
        })
        // Slides go in this order: the first image, then each content image, then the model image.
        // For example, 2 content images give 4 slides, with the model image at position 3.
        var listImg = ArrayList<String>()
        listImg.add(bean.firstImg!!)
        listImg.addAll(bean.contentImg!!)
        listImg.add(bean.modelImg!!)
        banner.setImages(listImg)
        // The banner's position is used as the preview index into the same list, so both use one
        // order.
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                photoPreviewWrapper(listImg, position)
            }
        })
        banner.start()

        tvFangDongName.text = bean.customerName
        var featurePointNames = bean.featurePointNames
        setYoudian(featurePointNames!!)
        tv_title.text = bean.titleDetail
        tv_zujin.text = "${bean.referUnitPrice}元/平"
        tv_fangxing.text = "${bean.referTotalPrice}万元"
        tv_mianji.text = "${bean.minArea} - ${bean.maxArea}㎡"
        // The checks run in order. A user who is not logged in goes to LoginActivity, an empty
        // number shows a toast, and otherwise callPhone handles the permission and the
        // confirmation. serviceTel is read when the button is tapped, not when the bean arrives.
        tvCallPhone.clickDelay {
            if (!Constans.isLogin()) {
                goToActivity(Intent(this@XinFangDetailsActivity, LoginActivity::class.java), false)
                return@clickDelay
            }
            if (bean.serviceTel!!.isEmpty()) {
                ToastUtils.showShort("当前房东未留联系方式！")
                return@clickDelay
            }
            callPhone(bean.serviceTel!!)
        }
        // Sets the starting state of the collect icon from the bean; later taps toggle it through
        // addGuanZhu.
        iv_collect.isSelected = bean.watch
        // When the listing belongs to the current user, the collect and comment icons are hidden
        // and ll_all_3 is taken out of the layout.
        if (bean.customerId == Constans.userId) {
            iv_collect.visibility = View.INVISIBLE
            iv_comment.visibility = View.INVISIBLE
            ll_all_3.visibility = View.GONE
        }

        // Coordinates are passed as text built by string templates, and initMap parses them back
        // into numbers.
        initMap("${bean.latitude}", "${bean.longitude}")
        // initMap turns off all map gestures, so a tap is used to open FangOnMapActivity with the
        // same coordinate strings.
        mapView.map.setOnMapClickListener({
            val mIntent = Intent(this, FangOnMapActivity::class.java)
                    .putExtra("latitude", "${bean.latitude}")
                    .putExtra("longitude", "${bean.longitude}")
            goToActivity(mIntent, false)
        })

        CommonTools.showGlideRoundedImage(this, bean.icon!!, ivFangDongPic)

        // Clearing first keeps a repeated load from adding duplicates. Only the first three
        // dynamics are kept: for example, 5 dynamics show items 0 to 2, and 2 dynamics show both.
        mDongTaiList.clear()
        var listDongTai = bean.dynamics
        if (listDongTai!!.size > 3) {
            mDongTaiList.add(listDongTai[0])
            mDongTaiList.add(listDongTai[1])
            mDongTaiList.add(listDongTai[2])
        } else {
            mDongTaiList.addAll(listDongTai)
        }
        recyclerViewDongTai.adapter!!.notifyDataSetChanged()

        // This section is filled only when buildingCellBasic is present; otherwise ivLouDong and
        // the building list keep what they held.
        if (bean.buildingCellBasic != null) {
            var buildingCellBasic = bean.buildingCellBasic
            CommonTools.showGlideRoundedImage(this, buildingCellBasic!!.contentImg!!, ivLouDong)
            mLouDongList.clear()
            var list = buildingCellBasic.infos
            mLouDongList.addAll(list!!)
            recyclerViewLouDong.adapter!!.notifyDataSetChanged()
        }

        // 按室数分组的户型列表
        val temp1 = ArrayList<XinFangHuXingM>()
        // Creates one bucket for each room count from 1 to 5, in that order. Each form goes into
        // the bucket whose formTypeRoom equals its own, so a form with a null count or a count
        // outside 1 to 5 is left out. For example, forms with 2, 3 and 3 rooms fill 二室 with 1 form
        // and 三室 with 2.
        temp1.add(XinFangHuXingM("一室", 1, ArrayList(), false))
        temp1.add(XinFangHuXingM("二室", 2, ArrayList(), false))
        temp1.add(XinFangHuXingM("三室", 3, ArrayList(), false))
        temp1.add(XinFangHuXingM("四室", 4, ArrayList(), false))
        temp1.add(XinFangHuXingM("五室", 5, ArrayList(), false))
        val listFangXin = bean.forms
        listFangXin!!.forEach { b ->
            temp1.forEach { h ->
                if (b.formTypeRoom != null && b.formTypeRoom == h.formTypeRoom) {
                    h.forms.add(b)
                }
            }
        }
        // Empty buckets are dropped, so the groups added to mHuXingList keep ascending room order
        // and only include counts that have forms.
        temp1.forEach { item ->
            if (item.forms.size > 0) mHuXingList.add(item)
        }
        // The first group starts out selected, and its forms fill the second row. With no grouped
        // forms at all, both rows stay empty.
        if (mHuXingList.size > 0) {
            mHuXingList[0].isCheck = true
            mHuXing2List.addAll(mHuXingList[0].forms!!)
        }
        recyclerViewHuXingOne.adapter!!.notifyDataSetChanged()
        recyclerViewHuXingTwo.adapter!!.notifyDataSetChanged()

        // Each detail link hands the whole bean to its own screen. putExtra accepts the bean only
        // because its type is Serializable or Parcelable.
        tvFangDetails.clickDelay {
            startActivity(
                    Intent(this, XinFangDetailsTwoActivity::class.java)
                            .putExtra("bean", bean)
            )
        }
        tvAllDongTai.clickDelay {
            startActivity(
                    Intent(this, XinFangDongTaiActivity::class.java)
                            .putExtra("bean", bean)
            )
        }
        tvAllHuXing.clickDelay {
            startActivity(
                    Intent(this, XinFangHuXingActivity::class.java)
                            .putExtra("bean", bean)
            )
        }
        tvAllLouDong.clickDelay {
            startActivity(
                    Intent(this, XinFangLouDongActivity::class.java)
                            .putExtra("bean", bean)
            )
        }

        tvYongTu.text = bean.basic!!.purposeName
        tvKaiPan.text = bean.basic!!.billingDate
        tvHuXing.text = "${bean.formNum}居"
        // customerId is sent as text, and callName is forced non-null at the moment of the tap.
        tvChat.clickDelay {
            startChatActivity("${bean.customerId}", bean.callName!!)
        }

    }

    /**
     * Identifies the CALL_PHONE permission request started in callPhone.
     */
    private val REQUEST_CODE = 111
    /**
     * Above LOLLIPOP, it checks CALL_PHONE at runtime. If the permission is missing, it asks for
     * it and returns, so this call never reaches the dialog. Once the permission is held, or on
     * older levels, a confirmation dialog shows the number. Confirming starts ACTION_CALL, which
     * dials right away instead of opening the dialer.
     */
    fun callPhone(mobile: String) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                return
            }
            LogUtils.d("已有权限")
        } else {
            LogUtils.d("小于 6.0")
        }
        MyBaseDialog(this@XinFangDetailsActivity)
                .setMessageOneText("是否拨打电话")
                .setMessageTwoText(mobile)
                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                    override fun onClick() {
                        val intent = Intent(Intent.ACTION_CALL)
                        // ACTION_CALL takes the number as a tel: URI in its data.
                        val data = Uri.parse("tel:" + mobile)
                        intent.data = data
                        this@XinFangDetailsActivity.startActivity(intent)
                    }

                    override fun onCancle() {
                    }
                }).show()
    }


    // 房源优点标签，最多显示三项
    private fun setYoudian(featurePointNames: List<String>?) {
        // With three or more tags, the first three are shown. With one or two, the unused tag
        // views are hidden, and with none the whole row ll_tv goes. For example, [a, b] fills tv_1
        // and tv_2 and hides tv_3. The list is forced non-null even though the parameter is
        // nullable.
        if (featurePointNames!!.size >= 3) {
            tv_1.text = featurePointNames[0]
            tv_2.text = featurePointNames[1]
            tv_3.text = featurePointNames[2]
        } else if (featurePointNames.size == 0) {
            ll_tv.visibility = View.GONE
        } else if (featurePointNames.size == 1) {
            tv_1.text = featurePointNames[0]
            tv_1.visibility = View.VISIBLE
            tv_2.visibility = View.GONE
            tv_3.visibility = View.GONE
        } else if (featurePointNames.size == 2) {
            tv_1.text = featurePointNames[0]
            tv_2.text = featurePointNames[1]
            tv_1.visibility = View.VISIBLE
            tv_2.visibility = View.VISIBLE
            tv_3.visibility = View.GONE
        }
    }

    /**
     * setStatusBar gets the same colour on every scroll event; only its last flag differs, true at
     * the top and false everywhere else.
     */
    override fun onScrollChanged(scrollView: MyNestedScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {// Y加Top栏渐变
        if (y <= 0) {   //设置标题的背景颜色
            ll_all_2.setBackgroundColor(Color.argb(0, 255, 255, 255))
            setStatusBar(resources.getColor(R.color.color_touming), true, true)
        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，背景颜色透明度渐变
            // For example, with imageHeight 200 and y 50, scale is 0.25 and alpha is 63, because
            // toInt cuts 63.75 down. The bar goes from clear to fully black over imageHeight
            // pixels.
            val scale = y.toFloat() / imageHeight
            val alpha = (scale * 255).toInt()
            ll_all_2.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
            setStatusBar(resources.getColor(R.color.color_touming), true, false)
        } else {    //滑动到banner下面设置普通颜色
            ll_all_2.setBackgroundColor(Color.argb(255, 0, 0, 0))
            setStatusBar(resources.getColor(R.color.color_touming), true, false)
        }
    }

    // 添加关注
    private fun addGuanZhu(watch: Boolean) {
        // Sends the wished state with type "2" together with the house id, the user id and the
        // token. iv_collect changes only on success, so after a failed call the icon stays as it
        // was, and the next tap sends the same request again.
        mCompositeSubscription!!.add(retrofitService!!
                .addGuanZhu(house_id = intent.getStringExtra("house_id"), customer_id = Constans.userId!!
                        , watch = watch, token = Constans.token!!, type = "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(data: ResponseBody) {
                        var string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                iv_collect.isSelected = watch
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onCompleted() {

                    }
                }))
    }

    private fun initMap(latitude: String, longitude: String) {
        // BigDecimal parses the text strictly before converting it to double. Text that is not a
        // decimal number, such as "null", throws NumberFormatException.
        val latLng = LatLng(BigDecimal(latitude).toDouble(), BigDecimal(longitude).toDouble())
        //地图缩放
        mapView.map.moveCamera(CameraUpdateFactory.zoomTo(13f))
        //显示一个标记
        mapView.map.addMarker(MarkerOptions()
                .position(latLng)
                .title("")
                .snippet("DefaultMarker"))
        // 中心到
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        //关闭地图手势
        mapView.map.uiSettings.setAllGesturesEnabled(false)
    }

    /**
     * Passes destruction on to the map view, so it is torn down together with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //必须调用此方法
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        //必须调用此方法
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        //必须调用此方法
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //必须调用此方法
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Opens the photo preview on the banner's image list, starting at the given index.
     */
    private fun photoPreviewWrapper(listImg: ArrayList<String>, position: Int) {
        var photoPickerPreviewBuilder = BGAPhotoPreviewActivity.IntentBuilder(this)
        photoPickerPreviewBuilder.previewPhotos(listImg).currentPosition(position)
        startActivity(photoPickerPreviewBuilder.build())
    }


    /**
     * Rows of recommended listings. Tapping a row starts another instance of this activity for
     * that listing's id, so detail pages can stack on each other.
     */
    inner class XinFangListAdapter(data: MutableList<XinFangListM.RowsBean>) :
            BaseQuickAdapter<XinFangListM.RowsBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: XinFangListM.RowsBean) {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // A resource of 1 shows the free badge; any other value shows the second badge.
            if (item.resource == 1) {  // 1 免费
                ivStatus.setImageResource(R.mipmap.icon_free_fang)
            } else {
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }
            val item_tv_purposeName = helper.getView<TextView>(R.id.item_tv_purposeName)
            item_tv_purposeName.text = "${item.purposeName}"
            item_tv_purposeName.visibility = View.VISIBLE

            val tv_1 = helper.getView<TextView>(R.id.tv_1)
            val tv_2 = helper.getView<TextView>(R.id.tv_2)
            val tv_3 = helper.getView<TextView>(R.id.tv_3)
            val ll_tv = helper.getView<LinearLayout>(R.id.ll_tv)
            var featurePointNames = item.featurePointNames!!
            // A recycled row may have been hidden by an earlier item.
            ll_tv.visibility = View.VISIBLE
            // Each branch sets the visibility of every tag it depends on, so a reused row does not
            // keep the state of an earlier item.
            if (featurePointNames.size >= 3) {
                tv_1.text = featurePointNames[0]
                tv_2.text = featurePointNames[1]
                tv_3.text = featurePointNames[2]
                tv_1.visibility = View.VISIBLE
                tv_2.visibility = View.VISIBLE
                tv_3.visibility = View.VISIBLE
            } else if (featurePointNames.size == 0) {
                ll_tv.visibility = View.GONE
            } else if (featurePointNames.size == 1) {
                tv_1.text = featurePointNames[0]
                tv_1.visibility = View.VISIBLE
                tv_2.visibility = View.GONE
                tv_3.visibility = View.GONE
            } else if (featurePointNames.size == 2) {
                tv_1.text = featurePointNames[0]
                tv_2.text = featurePointNames[1]
                tv_1.visibility = View.VISIBLE
                tv_2.visibility = View.VISIBLE
                tv_3.visibility = View.GONE
            }

            CommonTools.showGlideImage(this@XinFangDetailsActivity, item.firstImg, helper.getView<ImageView>(R.id.item_iv_icon))

            // Sets the title, the total price in units of ten thousand yuan, and region, town and
            // built-area range on one line.
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, "${item.referTotalPrice}万元")
                    .setText(R.id.item_tv_guige, "${item.region} ${item.town} /建面 ${item.minArea}-${item.maxArea}㎡")

            helper.setOnClickListener(R.id.rlAll, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToActivity(Intent(this@XinFangDetailsActivity, XinFangDetailsActivity::class.java)
                            .putExtra("house_id", "${item.id}"), false)
                }
            })
        }

    }

    /**
     * Puts two full-width spaces in front of each dynamic's content, as a first-line indent.
     */
    inner class DongTaiAdapter(data: MutableList<DataBean.DynamicsBean>) :
            BaseQuickAdapter<DataBean.DynamicsBean, BaseViewHolder>(R.layout.item_xinfang_dongtai, data) {
        override fun convert(helper: BaseViewHolder, item: DataBean.DynamicsBean) {
            helper.setText(R.id.tvContent, "　　${item.content}")
                    .setText(R.id.tvTime, item.publicDate)
        }
    }

    /**
     * Shows the building number, the number of units and the number of households for each
     * building entry.
     */
    inner class LouDongAdapter(data: MutableList<DataBean.BuildingCellBasicBean.InfosBean>) :
            BaseQuickAdapter<DataBean.BuildingCellBasicBean.InfosBean, BaseViewHolder>(R.layout.item_xinfang_loudong, data) {
        override fun convert(helper: BaseViewHolder, item: DataBean.BuildingCellBasicBean.InfosBean) {
            helper.setText(R.id.tvName, "${item.cellNum}号楼")
                    .setText(R.id.tvDanYuan, "${item.cell}个单元")
                    .setText(R.id.tvHuShu, "${item.households}户")
        }
    }

    /**
     * Tabs for the room-count groups, each labelled with its name and form count, for example
     * 三室(2).
     */
    inner class HuXingAdapter(data: List<XinFangHuXingM>) :
            BaseQuickAdapter<XinFangHuXingM, BaseViewHolder>(R.layout.item_xinfang_huxing_one, data) {
        override fun convert(helper: BaseViewHolder, item: XinFangHuXingM) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.isSelected = item.isCheck
            helper.setText(R.id.tvName, "${item.name}(${item.forms.size})")
                    .setOnClickListener(R.id.tvName, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Recomputes the flag for every group from the tapped row's
                            // layoutPosition, so only the tapped group stays checked. The second
                            // row is then refilled with that group's forms, and both adapters
                            // redraw.
                            for (i in 0 until mHuXingList.size) {
                                mHuXingList[i].isCheck = helper.layoutPosition == i
                            }
                            mHuXing2List.clear()
                            mHuXing2List.addAll(item.forms)
                            recyclerViewHuXingTwo.adapter!!.notifyDataSetChanged()
                            notifyDataSetChanged()
                        }
                    })
        }
    }

    /**
     * Cards for the single floor plans of the selected group: picture, rooms and halls, area with
     * orientation, and approximate price per unit.
     */
    inner class HuXing2Adapter(data: MutableList<DataBean.FormsBean>) :
            BaseQuickAdapter<DataBean.FormsBean, BaseViewHolder>(R.layout.item_xinfang_huxing_two, data) {
        override fun convert(helper: BaseViewHolder, item: DataBean.FormsBean) {
            var ivPic = helper.getView<ImageView>(R.id.ivPic)
            CommonTools.showGlideImage(this@XinFangDetailsActivity, item.formImg!!, ivPic)
            helper.setText(R.id.tvName, "${item.formTypeRoom}室${item.formTypeOffice}厅")
                    .setText(R.id.tvMianjiAndChaoXiang, "建面${item.area}㎡ 朝向${item.orientationName}")
                    .setText(R.id.tvPrice, "约${item.totalPrice}万/套")
        }
    }
}
