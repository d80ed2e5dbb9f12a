/*
 * Shows one second-hand house listing, identified by the "house_id" intent extra, as a scrolling
 * detail page with a title bar that darkens on scroll, an image banner, feature tags, a spec grid,
 * three text tabs, a static map, owner contact actions and a "guess you like" list. initView wires
 * the clicks and adapters, then starts the detail and first like-list requests at the same time. A
 * successful detail response goes through initData, which fills the views and the three tab texts
 * that the tab clicks later read. Like-list responses append to dateYourLike, the list that
 * ErShouListAdapter draws. The MapView gets every lifecycle call this activity overrides.
 */
package com.fensara.fangdinghui.activity.buyhouse

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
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
import com.fensara.fangdinghui.bean.ErShouFangDetailsM
import com.fensara.fangdinghui.bean.ErShouFangListM
import com.fensara.fangdinghui.bean.MyBean
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.dialog.ShareUrlPopupWindow
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.utils.CommonUtils
import com.fensara.fangdinghui.view.MyNestedScrollView
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import java.io.Serializable
import java.math.BigDecimal

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

//二手房详情页
class ErShouFangDetailsActivity : BaseActivity(), MyNestedScrollView.ScrollViewListener {

    /**
     * Set in initView to the laid-out height of ll_all_2; onScrollChanged fades the bar across
     * this many pixels of scroll.
     */
    var imageHeight = 0
    /**
     * maiDianText, jieShaoText and chuXingText hold the texts for tabs ll_1, ll_2 and ll_3; they
     * stay empty until initData runs, so a tab tapped earlier shows blank content.
     */
    var maiDianText = ""
    var jieShaoText = ""
    var chuXingText = ""
    /**
     * Maps scroll offset to bar colour. At y <= 0 the bar is fully transparent; past imageHeight
     * it is opaque black. In between, alpha grows linearly; e.g. imageHeight 200 and y 50 give
     * scale 0.25 and alpha 63.
     */
    override fun onScrollChanged(scrollView: MyNestedScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (y <= 0) {   //设置标题的背景颜色
            findViewById<LinearLayout>(R.id.ll_all_2).setBackgroundColor(Color.argb(0, 255, 255, 255))
            setStatusBar(resources.getColor(R.color.color_touming), true, true)
        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // Float division is needed here; integer y / imageHeight would be 0 for every y below
            // imageHeight.
            val scale = y.toFloat() / imageHeight
            val alpha = (255 * scale).toInt()
            findViewById<LinearLayout>(R.id.ll_all_2).setBackgroundColor(Color.argb(alpha, 0, 0, 0))
            setStatusBar(resources.getColor(R.color.color_touming), true, false)
        } else {    //滑动到banner下面设置普通颜色
            findViewById<LinearLayout>(R.id.ll_all_2).setBackgroundColor(Color.argb(255, 0, 0, 0))
            setStatusBar(resources.getColor(R.color.color_touming), true, false)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_ershou_house_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The AMap MapView needs its own onCreate with the saved state before its map is used in
        // initMap; the overrides at the end of the class forward the later lifecycle calls.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
    }

    override fun initView() {
        // The bar's height is read once it has been laid out; before then it is 0, and every
        // positive scroll falls into the fully opaque branch.
        findViewById<LinearLayout>(R.id.ll_all_2).post { imageHeight = findViewById<LinearLayout>(R.id.ll_all_2).height }
        // Routes scroll events to onScrollChanged above.
        findViewById<MyNestedScrollView>(R.id.scrollView).setScrollViewListener(this)
        findViewById<NoScrollRecyclerView>(R.id.recyclerViewGuiGe).layoutManager = GridLayoutManager(this, 2)
        // The adapters get the activity's own lists, which initData and secondhouseLike fill later
        // before calling notifyDataSetChanged.
        findViewById<NoScrollRecyclerView>(R.id.recyclerViewGuiGe).adapter = GuiGeAdapter(dataGuiGeList)
        findViewById<NoScrollRecyclerView>(R.id.recyclerViewYourLike).layoutManager = LinearLayoutManager(this)
        findViewById<NoScrollRecyclerView>(R.id.recyclerViewYourLike).adapter = ErShouListAdapter(dateYourLike)
        findViewById<NoScrollRecyclerView>(R.id.recyclerViewYourLike).adapter!!.notifyDataSetChanged()

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.clickDelay {
            finish()
        }

        val ivShare = findViewById<ImageView>(R.id.iv_share)
        ivShare.clickDelay {
            // Shares a bitmap of the whole root layout, the current title and a relative detail
            // path; before the details load, the title is whatever tv_title already holds.
            val bm = CommonUtils.getViewBitmap(findViewById<RelativeLayout>(R.id.ll_all))
            val title = findViewById<TextView>(R.id.tv_title).text.toString()
            val url = "/search-house/two-hand/detail/index?id=" + intent.getStringExtra("house_id")
            ShareUrlPopupWindow(this, bm, title, url).showAtLocation(findViewById<RelativeLayout>(R.id.ll_all), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

        val ivCollect = findViewById<ImageView>(R.id.iv_collect)
        ivCollect.clickDelay {
            // Requests the opposite of the icon's current selected state; the icon changes only in
            // addGuanZhu's success callback, so a failed request leaves it as it was.
            val view = findViewById<ImageView>(R.id.iv_collect)
            // 关注
            addGuanZhu(!view.isSelected)
        }

        val ivComment = findViewById<ImageView>(R.id.iv_comment)
        ivComment.clickDelay {
            ToastUtils.showShort("功能开发中")
        }

        //更多
        val tvMore = findViewById<TextView>(R.id.tv_more)
        tvMore.clickDelay {
            // Fetches page 2, which uses a page size of 10, and hides the button, so this button
            // can load at most one extra page.
            val houseId = intent.getStringExtra("house_id")
            secondhouseLike(houseId, 2)
            findViewById<TextView>(R.id.tv_more).visibility = View.INVISIBLE
        }

        val ll1 = findViewById<LinearLayout>(R.id.ll_1)
        // The three tabs work as a radio group: each click selects its own layout, clears the
        // other two and shows its stored text.
        ll1.clickDelay {
            findViewById<LinearLayout>(R.id.ll_1).isSelected = true
            findViewById<LinearLayout>(R.id.ll_2).isSelected = false
            findViewById<LinearLayout>(R.id.ll_3).isSelected = false
            findViewById<TextView>(R.id.tv_content).text = maiDianText
        }

        val ll2 = findViewById<LinearLayout>(R.id.ll_2)
        ll2.clickDelay {
            findViewById<LinearLayout>(R.id.ll_1).isSelected = false
            findViewById<LinearLayout>(R.id.ll_2).isSelected = true
            findViewById<LinearLayout>(R.id.ll_3).isSelected = false
            findViewById<TextView>(R.id.tv_content).text = jieShaoText
        }

        val ll3 = findViewById<LinearLayout>(R.id.ll_3)
        ll3.clickDelay {
            findViewById<LinearLayout>(R.id.ll_1).isSelected = false
            findViewById<LinearLayout>(R.id.ll_2).isSelected = false
            findViewById<LinearLayout>(R.id.ll_3).isSelected = true
            findViewById<TextView>(R.id.tv_content).text = chuXingText
        }

        // Selects tab 1 at start. tv_content gets maiDianText, which is still empty here, so
        // initData writes the text into tv_content itself when it arrives.
        findViewById<LinearLayout>(R.id.ll_1).performClick()

        // The detail and like requests run in parallel and their responses can arrive in either
        // order.
        val houseId = intent.getStringExtra("house_id")
        getDataDetail(houseId)
        //第一次获取猜你喜欢 传1
        secondhouseLike(houseId, 1)

    }

    // 获取详情
    private fun getDataDetail(houseId: String) {
        // Constans.userId!! throws if no user id is set; the subscription is kept in
        // mCompositeSubscription with the others.
        mCompositeSubscription!!.add(retrofitService!!.secondhouseDetails(houseId, Constans.userId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        // Errors are only printed and passed to CommonTools; the page keeps
                        // whatever it already shows.
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // An OkHttp body can be read only once, so the string is kept and used
                        // both for the status check and for the Gson parse.
                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Any parse failure or null field in the details is only logged
                                // here. The page then keeps its empty defaults.
                                try {
                                    val m = CommonTools.gson().fromJson(str, ErShouFangDetailsM::class.java)
                                    // initData runs inside this try, so any null-check failure or
                                    // bad number inside it is also caught here. In that case the
                                    // views set before the failing line stay filled and the rest
                                    // keep their defaults.
                                    initData(m.data!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                    }
                }))
    }


    // 二手房猜你喜欢
    private fun secondhouseLike(houseId: String, pageNo: Int) {
        // The first call asks for 5 items and any later call asks for 10; pageNo itself is passed
        // on as given.
        val pageSize = if (pageNo == 1) 5 else 10
        mCompositeSubscription!!.add(retrofitService!!.secondhouseLike(houseId, pageSize, pageNo, Constans.token!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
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
                                val bean = CommonTools.gson().fromJson(str, ErShouFangListM::class.java)
                                // New items are appended, not swapped in, so page 2 rows follow
                                // the page 1 rows.
                                dateYourLike.addAll(bean.data!!)
                                findViewById<NoScrollRecyclerView>(R.id.recyclerViewYourLike).adapter!!.notifyDataSetChanged()
                                // The list can only be empty here when the responses so far
                                // brought no items; then the "more" button and the section title
                                // are hidden.
                                if (dateYourLike.size == 0) {
                                    findViewById<TextView>(R.id.tv_more).visibility = View.INVISIBLE
                                    findViewById<TextView>(R.id.tvXiHuan).visibility = View.GONE
                                }
                            }
                        })
                    }
                }))
    }

    /**
     * 初始化数据
     */
    internal fun initData(bean: ErShouFangDetailsM.DataBean) {
        //banner 轮播图
        findViewById<Banner>(R.id.banner).setImageLoader(object : ImageLoader() {
            // Banner images load through Glide, centre-cropped, with the launcher icon shown while
            // loading and on failure.
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                val options = RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .centerCrop()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(context!!)
                        .load(path).apply(options).into(imageView!!)
            }
        })

        // Banner order is the cover image, then each content image, then the model image; with 3
        // content images the list has 5 entries and index 4 is the model image. A null in any of
        // these throws before the banner is set.
        val myImageList = ArrayList<String>()
        myImageList.add(bean.firstImg!!)
        myImageList.addAll(bean.contentImg!!)
        myImageList.add(bean.modelImg!!)

        findViewById<Banner>(R.id.banner).setImages(myImageList)
        findViewById<Banner>(R.id.banner).setOnBannerListener {
            // The banner passes the tapped index into this same list, so the preview opens on the
            // tapped image.
            photoPreviewWrapper(myImageList, it)
        }
        // Called after the loader and images are set.
        findViewById<Banner>(R.id.banner).start()

        findViewById<TextView>(R.id.tvFangDongName).text = bean.customerName

        /**设置漂浮文字**/
        val featurePointNames = bean.featurePointNames
        // Throws on a null tag list, which stops initData at this point.
        setYoudian(featurePointNames!!)

        findViewById<TextView>(R.id.tv_title).text = bean.title

        findViewById<TextView>(R.id.tv_zujin).text = bean.totalPrice.toString() + "万元"

        findViewById<TextView>(R.id.tv_fangxing).text = bean.formType

        findViewById<TextView>(R.id.tv_mianji).text = bean.area.toString() + "㎡"

        findViewById<TextView>(R.id.tv_address).text = "位置：" + bean.address

        // These three fields feed the tab clicks; tv_content is set directly because tab 1 is
        // already selected from initView.
        maiDianText = bean.coreIntroduced!!
        jieShaoText = bean.estateIntroduced!!
        chuXingText = bean.transportation!!
        findViewById<TextView>(R.id.tv_content).text = maiDianText

        // Cleared first so that the grid always holds exactly these eight rows. The floor row
        // reads, e.g., "5层(共18层)" for floor 5 of 18.
        dataGuiGeList.clear()
        dataGuiGeList.add(MyBean("朝向：", bean.orientationName))
        dataGuiGeList.add(MyBean("楼层：", bean.floor.toString() +"层(共"+bean.totalFloor +"层)"))
        dataGuiGeList.add(MyBean("楼型：", bean.purposeName))
        dataGuiGeList.add(MyBean("电梯：", bean.elevatorName))
        dataGuiGeList.add(MyBean("装修：", bean.finishName))
        dataGuiGeList.add(MyBean("年代：", bean.createYears.toString()))
        dataGuiGeList.add(MyBean("权属：", bean.ownershipName))
        dataGuiGeList.add(MyBean("小区：", bean.estate))

        findViewById<NoScrollRecyclerView>(R.id.recyclerViewGuiGe).adapter!!.notifyDataSetChanged()

        // Logged-out users go to the login page. When the listing's phone number is empty, a toast
        // appears instead of dialing. This listener exists only once the details have loaded.
        findViewById<TextView>(R.id.tvCallPhone).clickDelay {
            if (! Constans.isLogin()){
                goToActivity(Intent(this,LoginActivity::class.java),false)
            }
            else {
                if (bean.serviceTel!!.isEmpty()) {
                    ToastUtils.showShort("当前房东未留联系方式！")
                } else {
                    callPhone(bean.serviceTel!!)
                }
            }
        }

        // The collect icon starts from the server's watch flag.
        findViewById<ImageView>(R.id.iv_collect).isSelected = bean.watch
        // When the viewer is the listing's own customer, the collect and comment icons and the
        // ll_all_3 block are hidden.
        if (bean.customerId == Constans.userId){
            findViewById<ImageView>(R.id.iv_collect).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_comment).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_all_3).visibility = View.GONE
        }

        // Coordinates go to initMap as text; text that BigDecimal cannot parse throws there.
        initMap(bean.latitude.toString(), bean.longitude.toString())
        
        findViewById<RelativeLayout>(R.id.rlFangDetals).clickDelay {
            // The cast requires the bean to implement Serializable; otherwise it throws
            // ClassCastException.
            val intent = Intent(this, ErShouFangYuanDetailActivity::class.java).putExtra("bean", bean as Serializable)
            goToActivity(intent, false)
        }

        //地图点击
        findViewById<MapView>(R.id.mapView).map.setOnMapClickListener {
            val intent = Intent(this, FangOnMapActivity::class.java)
                    .putExtra("latitude", bean.latitude.toString())
                    .putExtra("longitude", bean.longitude.toString())
            goToActivity(intent, false)
        }

        CommonTools.showGlideRoundedImage(this, bean.icon!!, findViewById<RoundedImageView>(R.id.ivFangDongPic))

        findViewById<TextView>(R.id.tvChat).clickDelay {
            // Opens a chat with the listing's customer id and callName; callName!! throws if it is
            // null.
            startChatActivity(bean.customerId.toString(), bean.callName!!)
        }

    }






    //拨打电话（直接拨打电话）
    fun callPhone(mobile: String) {
        // On API levels above LOLLIPOP, CALL_PHONE is checked first. If it has not been granted, a
        // permission request is made with REQUEST_CODE and the method returns without showing the
        // dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CALL_PHONE), REQUEST_CODE)
                return
            }
            LogUtils.d("已有权限")
        } else {
            LogUtils.d("小于 6.0")
        }
        // A confirmation dialog shows the number. ACTION_CALL dials directly rather than opening
        // the dialer, which is why the permission check above is needed.
        MyBaseDialog(this@ErShouFangDetailsActivity).setMessageOneText("是否拨打电话").setMessageTwoText(mobile).setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener{
            override fun onClick() {
                val intent = Intent(Intent.ACTION_CALL)
                val data = Uri.parse("tel:$mobile")
                intent.data = data
                startActivity(intent)
            }

            override fun onCancle() {
            }

        }).show()
    }


    /**
     * 设置漂浮文字
     */
    private fun setYoudian(list: List<String>?) {
        // Shows at most three tags and ignores the rest. With 0 tags the whole row is hidden; with
        // 1 or 2 tags the unused text views are set to GONE; e.g. 2 tags leave tv_3 hidden.
        if (list!!.size >= 3) {
            findViewById<TextView>(R.id.tv_1).text = list[0]
            findViewById<TextView>(R.id.tv_2).text = list[1]
            findViewById<TextView>(R.id.tv_3).text = list[2]
        } else {
            if (list.size == 0) {
                findViewById<LinearLayout>(R.id.ll_tv).visibility = View.GONE
            }
            if (list.size == 1) {
                findViewById<TextView>(R.id.tv_1).text = list[0]
                findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_3).visibility = View.GONE
            }
            if (list.size == 2) {
                findViewById<TextView>(R.id.tv_1).text = list[0]
                findViewById<TextView>(R.id.tv_2).text = list[1]
                findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_3).visibility = View.GONE
            }
        }
    }


    /**
     * Request code for the CALL_PHONE permission request in callPhone.
     */
    private val REQUEST_CODE = 111
    /**
     * dataGuiGeList backs the spec grid and is rebuilt by initData; dateYourLike backs the like
     * list and only ever grows.
     */
    var dataGuiGeList = ArrayList<MyBean>()
    var dateYourLike = ArrayList<ErShouFangListM.DataBean>()

    private fun addGuanZhu(watch:Boolean) {
        val houseId = intent.getStringExtra("house_id")

        // Sends the requested watch state with the user id and token; Constans.userId!! and
        // Constans.token!! throw if either is null.
        mCompositeSubscription!!.add(retrofitService!!.addGuanZhu(houseId, Constans.userId!!, watch, Constans.token!!, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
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
                                // The icon follows the requested state only after the server
                                // reports success.
                                findViewById<ImageView>(R.id.iv_collect).isSelected = watch
                            }
                        })
                    }
                }))
    }

    /** 地图 **/
    private fun initMap(latitude: String, longitude: String) {
        //坐标
        val position = LatLng(BigDecimal(latitude).toDouble(), BigDecimal(longitude).toDouble())
        // Zooms to level 13, drops a marker and centres on it. All gestures are then disabled, so
        // the small map cannot be panned or zoomed.
        findViewById<MapView>(R.id.mapView).map.moveCamera(CameraUpdateFactory.zoomTo(13f))
        findViewById<MapView>(R.id.mapView).map.addMarker(MarkerOptions()
                .position(position)
                .title("")
                .snippet("DefaultMarker"))
        findViewById<MapView>(R.id.mapView).map.moveCamera(CameraUpdateFactory.changeLatLng(position))
        val aMap = findViewById<MapView>(R.id.mapView).map
        aMap.uiSettings.setAllGesturesEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards destroy to the MapView after the activity's own teardown.
        findViewById<MapView>(R.id.mapView).onDestroy();
    }

    override fun onPause() {
        super.onPause()
        // onPause and onResume keep the map's rendering in step with the activity.
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView save its state into the same bundle that onCreate later passes back to
        // it.
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState);
    }

    /**
     * Draws each MyBean as a label and value cell in the two-column spec grid.
     */
    inner class GuiGeAdapter(data: List<MyBean>) : BaseQuickAdapter<MyBean, BaseViewHolder>(R.layout.item_guige_layout, data) {
        override fun convert(helper: BaseViewHolder, item: MyBean) {
            helper.setText(R.id.tv_params, item.name)
                    .setText(R.id.tv_value, item.value)
        }

    }


    /**
     * Draws one "guess you like" row. Its tag logic matches setYoudian, but it resets visibility
     * first because rows are recycled.
     */
    inner class ErShouListAdapter(data: MutableList<ErShouFangListM.DataBean>) : BaseQuickAdapter<ErShouFangListM.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: ErShouFangListM.DataBean) {

            //是否免佣
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            // A resource value of 1 shows the commission-free icon; a null or any other value
            // shows the discount icon.
            if (item.resource == null){
                ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }
            else {
                when(item.resource){
                    1 -> ivStatus.setImageResource(R.mipmap.icon_free_fang)
                    else -> ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
                }
            }

            val tv1 = helper.getView<TextView>(R.id.tv_1)
            val tv2 = helper.getView<TextView>(R.id.tv_2)
            val tv3 = helper.getView<TextView>(R.id.tv_3)
            val llTv = helper.getView<LinearLayout>(R.id.ll_tv)

            /**设置漂浮文字**/
            val featurePointNames = item.featurePointNames

            // Views are recycled, so a row hidden for an empty list is made visible again first.
            llTv.visibility = View.VISIBLE
            // Throws on a null tag list; three or more tags show the first three.
            if (featurePointNames!!.size >= 3){
                tv1.text = featurePointNames[0]
                tv2.text = featurePointNames[1]
                tv3.text = featurePointNames[2]
                tv1.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
            }
            else {
                if (featurePointNames.size == 0){
                    llTv.visibility = View.GONE
                }
                if (featurePointNames.size == 1){
                    tv1.text = featurePointNames[0]
                    tv1.visibility = View.VISIBLE
                    tv2.visibility = View.GONE
                    tv3.visibility = View.GONE
                }
                if (featurePointNames.size == 2){
                    tv1.text = featurePointNames[0]
                    tv2.text = featurePointNames[1]
                    tv1.visibility = View.VISIBLE
                    tv2.visibility = View.VISIBLE
                    tv3.visibility = View.GONE
                }

            }


            // Image, title, total price and a spec line of area, layout and orientation; e.g.
            // "89.5㎡/…/…".
            CommonTools.showGlideImage(this@ErShouFangDetailsActivity, item.firstImg, helper.getView<ImageView>(R.id.item_iv_icon))
            helper.setText(R.id.item_tv_title, item.title)
                    .setText(R.id.item_tv_zujin, item.totalPrice.toString() + "万元")
                    .setText(R.id.item_tv_guige, item.area.toString() + "㎡/" + item.formType + "/" + item.orientationName)

            helper.setOnClickListener(R.id.rlAll, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens another instance of this same page for the tapped house, stacked on
                    // top of the current one.
                    val intent = Intent(this@ErShouFangDetailsActivity, ErShouFangDetailsActivity::class.java)
                            .putExtra("house_id", item.id.toString())
                    goToActivity(intent, false)
                }
            })
        }

    }

    /**
     * Opens the full-screen photo preview on the banner's image list, starting at the tapped
     * position.
     */
    private fun photoPreviewWrapper(list : ArrayList<String>, position : Int) {
        val photoPicker =BGAPhotoPreviewActivity.IntentBuilder(this)
                photoPicker.previewPhotos(list)
                photoPicker.currentPosition(position)
        startActivity(photoPicker.build())
    }
}
