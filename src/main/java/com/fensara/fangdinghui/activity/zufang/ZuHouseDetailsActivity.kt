/*
 * Shows the detail page of one rental house, identified by the "house_id" intent extra. initView
 * wires the lists, tabs and buttons, then starts two requests: the house details and the first
 * page of similar listings. When the details arrive, initData fills the banner, texts, spec grid
 * and map, and starts a third request that marks which facilities from the full facility list this
 * house has. The three adapters read ArrayLists owned by the activity, which the callbacks change
 * before calling notifyDataSetChanged. The activity forwards its lifecycle calls to the embedded
 * MapView, and a scroll listener fades the top bar in as the page scrolls.
 */
package com.fensara.fangdinghui.activity.zufang

import android.Manifest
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
import android.widget.TextView

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.EnumSheShiM
import com.fensara.fangdinghui.bean.MyBean
import com.fensara.fangdinghui.bean.ZuFangDetailsM
import com.fensara.fangdinghui.bean.ZuFangListBean
import com.fensara.fangdinghui.bean.ZuHouseDetailsBean
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.dialog.ShareUrlPopupWindow
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.utils.CommonUtils
import com.fensara.fangdinghui.view.MyNestedScrollView
import com.fensara.fangdinghui.view.clickDelay
import com.youth.banner.loader.ImageLoader

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_zu_house_details.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Registers itself as the scroll listener of scrollView so onScrollChanged can fade the top bar.
 */
class ZuHouseDetailsActivity : BaseActivity(), MyNestedScrollView.ScrollViewListener {

    /**
     * Scroll distance over which the top bar fades from transparent to opaque black; it is set
     * from the laid-out height of ll_all_2.
     */
    var imageHeight = 0
    private val images = ArrayList<String>()

    /**
     * The three intro texts behind the tabs ll_1, ll_2 and ll_3. They stay empty until initData
     * runs, so a tab picked before the details arrive shows an empty string.
     */
    var tv_maidian = ""
    var tv_jieshao = ""
    var tv_chuxing = ""

    /**
     * Request code sent with the CALL_PHONE permission request in callPhone.
     */
    private val REQUEST_CODE = 111

    /**
     * Backs PeiTaoAdapter. getEnumfacilities replaces its contents with the full facility list and
     * flags each entry the house has.
     */
    var dataList = ArrayList<ZuHouseDetailsBean.DataBean.FacilitiesBean>()
    /**
     * Backs GuiGeAdapter with the six label/value rows built in initData.
     */
    var dataGuiGeList = ArrayList<MyBean>()
    /**
     * Backs the similar-listings list. Each page is appended and the list is never cleared, so
     * page 2 adds to page 1.
     */
    var dateYourLike = ArrayList<ZuFangListBean.DataBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must get onCreate with the saved state before the map is used; its other
        // lifecycle calls are forwarded further down.
        mapView.onCreate(savedInstanceState)
    }

    override fun initView() {

        // The height is read once the view has been laid out; until then it is 0, and
        // onScrollChanged treats every positive y as past the header.
        ll_all_2.post { imageHeight = ll_all_2.height }

        scrollView.setScrollViewListener(this)

        // The spec rows use a two-column grid and the facility icons a five-column grid.
        recyclerViewGuiGe.layoutManager = GridLayoutManager(this,2)
        recyclerViewGuiGe.adapter =
            GuiGeAdapter(dataGuiGeList)

        recyclerViewPeiTao.layoutManager = GridLayoutManager(this,5)
        recyclerViewPeiTao.adapter =
            PeiTaoAdapter(dataList)

        recyclerViewYourLike.layoutManager = LinearLayoutManager(this)
        recyclerViewYourLike.adapter =
            ZuFangListAdapter(dateYourLike)
        recyclerViewYourLike.adapter.notifyDataSetChanged()

        iv_back.clickDelay {
           finish()
        }

        // Shares a bitmap snapshot of the whole content view ll_all, the current title and a
        // detail path built from the house id. A share made before the details load uses whatever
        // title is showing at that moment.
        iv_share.clickDelay {
            ShareUrlPopupWindow(
                this@ZuHouseDetailsActivity,
                CommonUtils.getViewBitmap(ll_all),
                tv_title.text.toString(),
                "/hire-house/detail/index?id=" + intent.getStringExtra("house_id")
            ).showAtLocation(ll_all, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

        // Asks for the opposite of the current icon state. The icon only flips in addGuanZhu after
        // the server accepts, so a failed request leaves it unchanged.
        iv_collect.clickDelay {
            addGuanZhu(!(iv_collect.isSelected))
        }

        iv_comment.clickDelay {
            ToastUtils.showShort("功能开发中")
        }

        // Loads page 2 and hides the button, so this button can add at most one more page of five
        // items.
        tv_more.clickDelay {
            renthouseLike(intent.getStringExtra("house_id"),2)
            tv_more.visibility = View.INVISIBLE
        }

        // The three tabs act as a radio group: exactly one is selected, and tv_content shows the
        // matching stored text.
        ll_1.clickDelay {
            ll_1.isSelected = true
            ll_2.isSelected = false
            ll_3.isSelected = false

            tv_content.text = tv_maidian
        }

        ll_2.clickDelay {
            ll_1.isSelected = false
            ll_2.isSelected = true
            ll_3.isSelected = false

            tv_content.text = tv_jieshao
        }

        ll_3.clickDelay {
            ll_1.isSelected = false
            ll_2.isSelected = false
            ll_3.isSelected = true

            tv_content.text = tv_chuxing
        }
        // Selects the first tab at start. initData later writes tv_maidian into tv_content
        // directly, so the text stays in step with this tab.
        ll_1.performClick()


        // Both requests start at once and may finish in either order. Each one touches only its
        // own views.
        getDataDetail(intent.getStringExtra("house_id"))
        renthouseLike(intent.getStringExtra("house_id"),1)
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, so onNext
     * may touch views. Constans.userId must be non-null, or the !! throws before anything is sent.
     * The subscription is added to mCompositeSubscription.
     */
    private fun getDataDetail(houserId:String){

        mCompositeSubscription!!.add(
            retrofitService!!.renthouseDetails(houserId,Constans.userId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        // An OkHttp body can be read only once, so it is read into a string that
                        // serves both the status check and the Gson parse.
                        val stringData = t.string()
                        // Parsing into ZuFangDetailsM happens only when parsingReturnData reports
                        // success; otherwise nothing on the page is filled in.
                        CommonTools.parsingReturnData(stringData,object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = CommonTools.gson().fromJson(stringData, ZuFangDetailsM::class.java)
                                // A response with no data object throws a NullPointerException at
                                // the !!.
                                initData(bean.data!!)
                            }
                        })
                    }
                })
        )
    }

    /**
     * Every page holds 5 items: pageNo 1 is the first screen and page 2 ("more") brings items 6 to
     * 10. The token must be non-null.
     */
    private fun renthouseLike(houserId:String,pageNo:Int){
        // Fixed page size of five, so pageNo 2 asks for items 6 to 10.
        var pageSize = 5
        mCompositeSubscription!!.add(
            retrofitService!!.renthouseLike(houserId,pageSize,pageNo,Constans.token!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        val stringData = t.string()
                        CommonTools.parsingReturnData(stringData,object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = CommonTools.gson().fromJson(stringData, ZuFangListBean::class.java)
                                // Appends the page and refreshes the list.
                                dateYourLike.addAll(bean.data!!)
                                recyclerViewYourLike.adapter.notifyDataSetChanged()

                                // Checked after appending, so the section is hidden only while the
                                // running total is still zero. For example, a first page of 3
                                // items gives size 3 and the section stays visible.
                                if (dateYourLike.size == 0){
                                    tv_more.visibility = View.INVISIBLE
                                    tvXiHuan.visibility = View.GONE
                                }
                            }
                        })
                    }
                })
        )
    }

    fun initData(bean: ZuFangDetailsM.DataBean){

        // Banner images load through Glide, center-cropped, with the launcher icon shown as both
        // placeholder and error image; the decoded resource is cached on disk.
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                val requestOptions = RequestOptions()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                Glide.with(context!!)
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView!!)
            }
        })

        // Cover image first, then the content images. A banner position therefore indexes the same
        // list handed to the preview: tapping position 1 opens contentImg[0] with the full list.
        var listImg = ArrayList<String>()
        listImg.add(bean.firstImg!!)
        listImg.addAll(bean.contentImg!!)

        banner.setImages(listImg)
        banner.setOnBannerListener { position ->
            photoPreviewWrapper(listImg, position)
        }
        banner.start()

        tvFangDongName.text = bean.customerName

        // Throws if featurePointNames is null; see setYoudian for how 0 to 3 or more tags are
        // shown.
        setYoudian(bean.featurePointNames!!)

        tv_title.text = bean.title
        tv_zujin.text = "${bean.rentPrice}元/月"
        tv_fangxing.text = bean.formType
        tv_mianji.text = "${bean.area}㎡"
        tv_address.text = "位置：${bean.address}"

        // Each intro text is required non-null. tv_content gets the first tab's text because
        // initView selected that tab.
        tv_maidian = bean.coreIntroduced!!
        tv_jieshao = bean.estateIntroduced!!
        tv_chuxing = bean.transportation!!
        tv_content.text = tv_maidian

        // Clearing first keeps exactly six rows even if initData runs again.
        dataGuiGeList.clear()
        dataGuiGeList.add(MyBean("朝向：",bean.orientationName))
        // For example, floor 3 and totalFloor 18 give "3层(共18层)".
        dataGuiGeList.add(MyBean("楼层：","${bean.floor}层(共${bean.totalFloor}层)"))
        dataGuiGeList.add(MyBean("入住：",bean.inDayName))
        dataGuiGeList.add(MyBean("水电：",bean.waterElectricityName))
        dataGuiGeList.add(MyBean("租期：",bean.rentTimeTypeName))
        dataGuiGeList.add(MyBean("看房：","随时可看"))
        recyclerViewGuiGe.adapter.notifyDataSetChanged()

        // A guest is sent to login first, then an empty number shows a toast, and only otherwise
        // does callPhone run. serviceTel must be non-null.
        tvCallPhone.clickDelay {
            if(!Constans.isLogin()){
                goToActivity(intent = Intent(this,LoginActivity::class.java))
                return@clickDelay
            }

            if(bean.serviceTel!!.isEmpty()){
                ToastUtils.showShort("当前房东未留联系方式！")
                return@clickDelay
            }

            callPhone(bean.serviceTel!!)
        }

        // Passes the house's facility entries so the full facility list can be matched against
        // them by id.
        getEnumfacilities(bean.facilitiyEntities!!)

        iv_collect.isSelected = bean.watch

        // When the viewer owns the listing, the collect and comment icons are hidden and ll_all_3
        // is removed from the layout.
        if (bean.customerId == Constans.userId){
            iv_collect.visibility = View.INVISIBLE
            iv_comment.visibility = View.INVISIBLE
            ll_all_3.visibility = View.GONE
        }

        // The coordinates go in as strings and initMap parses them with BigDecimal. A null
        // coordinate becomes the text "null", which BigDecimal rejects with a
        // NumberFormatException.
        initMap("${bean.latitude}","${bean.longitude}")

        rlFangDetals.clickDelay {
            goToActivity(intent = Intent(this,FangYuanDetailActivity::class.java).putExtra("bean",bean))
        }

        // initMap turns off all gestures, so a tap is the only way to reach the full map, which
        // receives the coordinates as strings.
        mapView.map.setOnMapClickListener { lng ->
            goToActivity(intent = Intent(this,FangOnMapActivity::class.java)
                .putExtra("latitude","${bean.latitude}")
                .putExtra("longitude","${bean.longitude}"))
        }

        CommonTools.showGlideRoundedImage(this@ZuHouseDetailsActivity,bean.icon!!,ivFangDongPic)

        // Opens a chat with the owner, passing customerId as a string and callName, which must be
        // non-null.
        tvChat.clickDelay {
            startChatActivity("${bean.customerId}",bean.callName!!)
        }
    }

    /**
     * On API levels above 21 without CALL_PHONE, this requests the permission and returns without
     * the dialog. The dialog appears only for a tap made while the permission is held, or on API
     * 21 and below.
     */
    fun callPhone(mobile:String) {
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions( this,arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                return
            }
            LogUtils.d("已有权限")
        } else {
            LogUtils.d("小于 6.0")
        }

        MyBaseDialog(this)
            .setMessageOneText("是否拨打电话")
            .setMessageTwoText(mobile)
            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener{
                override fun onClick() {
                    // ACTION_CALL places the call directly, with no dialer screen in between,
                    // which is why CALL_PHONE is needed.
                    val intent = Intent(Intent.ACTION_CALL)
                    val data = Uri.parse("tel:$mobile")
                    intent.setData(data)
                    startActivity(intent)
                }

                override fun onCancle() {

                }
            })
            .show()
    }

    /**
     * Shows up to three feature tags. With three or more, only the first three are shown. With
     * two, tv_3 is hidden. With one, tv_2 and tv_3 are hidden. With none, the whole row ll_tv is
     * removed. A null list throws at the !!.
     */
    private fun setYoudian(list:MutableList<String>?){

        if (list!!.size >= 3){
            tv_1.text = list[0]
            tv_2.text = list[1]
            tv_3.text = list[2]
        }else{
            if (list.size == 0){
                ll_tv.visibility = View.GONE
            }
            if (list.size == 1){
                tv_1.text = list[0]
                tv_1.visibility = View.VISIBLE
                tv_2.visibility = View.GONE
                tv_3.visibility = View.GONE
            }
            if (list.size == 2){
                tv_1.text = list[0]
                tv_2.text = list[1]
                tv_1.visibility = View.VISIBLE
                tv_2.visibility = View.VISIBLE
                tv_3.visibility = View.GONE
            }
        }

    }

    override fun getLayoutResId(): Int = R.layout.activity_zu_house_details

    /**
     * Fades the top bar by scroll position. At the top it is transparent white; between 0 and
     * imageHeight it is black with alpha rising linearly; past that it is opaque black. For
     * example, imageHeight 600 and y 150 give scale 0.25 and alpha 63. The third setStatusBar
     * argument is true only at the top.
     */
    override fun onScrollChanged(scrollView: MyNestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (y<=0){
            ll_all_2!!.setBackgroundColor(Color.argb(0,255,255,255))
            setStatusBar(resources.getColor(com.fensara.fangdinghui.R.color.color_touming), true, true)
        }else if (y>0 && y<=imageHeight){
            val scale = y.toFloat()/ imageHeight
            val alpha = (255 * scale).toInt()
            ll_all_2.setBackgroundColor(Color.argb(alpha,0,0,0))
            setStatusBar(resources.getColor(com.fensara.fangdinghui.R.color.color_touming), true, false)
        }else{
            ll_all_2.setBackgroundColor(Color.argb(255,0,0,0))
            setStatusBar(resources.getColor(com.fensara.fangdinghui.R.color.color_touming), true, false)
        }
    }

    /**
     * Binds each MyBean as a label in tv_params and a value in tv_value.
     */
    inner class GuiGeAdapter(data: List<MyBean>) : BaseQuickAdapter<MyBean, BaseViewHolder>(R.layout.item_guige_layout,data){

        override fun convert(helper: BaseViewHolder, item: MyBean) {
            helper.setText(R.id.tv_params,item!!.name)
            helper.setText(R.id.tv_value,item!!.value)
        }
    }

    /**
     * Binds a facility icon and name. The red background marks facilities getEnumfacilities
     * flagged as present, the pink background all others.
     */
    inner class PeiTaoAdapter(data: MutableList<ZuHouseDetailsBean.DataBean.FacilitiesBean>) : BaseQuickAdapter<ZuHouseDetailsBean.DataBean.FacilitiesBean, BaseViewHolder>(R.layout.item_peitaosheshi_layout,data){

        override fun convert(helper: BaseViewHolder, item: ZuHouseDetailsBean.DataBean.FacilitiesBean) {

            CommonTools.showGlideImage(this@ZuHouseDetailsActivity,item!!.icon!!,helper!!.getView(R.id.item_iv_icon))
            helper!!.setText(R.id.item_tv_text,item!!.name)

            if (item!!.isCheck){
                helper!!.setBackgroundRes(R.id.item_rl_bg,R.drawable.shape_round_red)
            }else{
                helper!!.setBackgroundRes(R.id.item_rl_bg,R.drawable.shape_round_pink)
            }

        }
    }

    /**
     * Binds one similar listing, following the same tag rules as setYoudian for up to three tags.
     * Tapping the row opens another ZuHouseDetailsActivity for that listing's id on top of this
     * one.
     */
    inner class ZuFangListAdapter(data: MutableList<ZuFangListBean.DataBean>) : BaseQuickAdapter<ZuFangListBean.DataBean, BaseViewHolder>(R.layout.item_zufang_list_layout,data){

        override fun convert(helper: BaseViewHolder, item: ZuFangListBean.DataBean) {

            val ivStatus = helper!!.getView<ImageView>(R.id.ivStatus)
            // A resource value of 1 shows one badge; any other value shows the other.
            when(item!!.resource){
                1 -> ivStatus.setImageResource(R.mipmap.icon_free_fang)
                else -> ivStatus.setImageResource(R.mipmap.icon_yongjin_youhui2)
            }

            val item_tv_youdian_1 = helper!!.getView<TextView>(R.id.item_tv_youdian_1)
            val item_tv_youdian_2 = helper!!.getView<TextView>(R.id.item_tv_youdian_2)
            val item_tv_youdian_3 = helper!!.getView<TextView>(R.id.item_tv_youdian_3)
            val ll_tv = helper!!.getView<LinearLayout>(R.id.ll_tv)

            if (item!!.featurePointNames!!.size >= 3){
                item_tv_youdian_1.text = item!!.featurePointNames!![0]
                item_tv_youdian_2.text = item!!.featurePointNames!![1]
                item_tv_youdian_3.text = item!!.featurePointNames!![2]
            }else{
                if (item!!.featurePointNames!!.size == 0){
                    ll_tv.visibility = View.GONE
                }

                if (item!!.featurePointNames!!.size == 1){
                    item_tv_youdian_1.text = item!!.featurePointNames!![0]

                    item_tv_youdian_1.visibility = View.VISIBLE
                    item_tv_youdian_2.visibility = View.GONE
                    item_tv_youdian_3.visibility = View.GONE
                }
                if (item!!.featurePointNames!!.size == 2){
                    item_tv_youdian_1.text = item!!.featurePointNames!![0]
                    item_tv_youdian_2.text = item!!.featurePointNames!![1]

                    item_tv_youdian_1.visibility = View.VISIBLE
                    item_tv_youdian_2.visibility = View.VISIBLE
                    item_tv_youdian_3.visibility = View.GONE
                }
            }

            CommonTools.showGlideImage(this@ZuHouseDetailsActivity,item!!.firstImg!!,helper!!.getView(R.id.item_iv_icon))
            helper!!.setText(R.id.item_tv_title,item!!.title)

            helper!!.setText(R.id.item_tv_zujin,"${item!!.rentPrice}元/月")
            // For example, area 80 gives "80㎡/", followed by formType and orientationName
            // separated by slashes.
            helper!!.setText(R.id.item_tv_guige,"${item!!.area}㎡/${item!!.formType}/${item!!.orientationName}")

            helper.setOnClickListener(R.id.rlAll, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    goToActivity( intent = Intent(this@ZuHouseDetailsActivity,ZuHouseDetailsActivity::class.java).putExtra("house_id","${item.id}"))
                }
            })
        }
    }

    /**
     * Fetches the full facility list and flags each entry whose id matches one of the house's
     * facilities. For example, house ids 2 and 5 flag the list entries with ids 2 and 5. A
     * duplicate id just sets the flag again. The result replaces dataList as a whole.
     */
    private fun getEnumfacilities(list:MutableList<ZuFangDetailsM.DataBean.FacilitiyEntitiesBean>){

        mCompositeSubscription!!.add(
            retrofitService!!.getEnumfacilities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        val stringData = t.string()
                        CommonTools.parsingReturnData(stringData,object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                var bean = CommonTools.gson().fromJson(stringData, EnumSheShiM::class.java)

                                var data = bean.data

                                for (l in list.indices){
                                    var item_id_1 = list[l].id
                                    for (m in data.indices){
                                        if (item_id_1 == data[m].id){
                                            data[m].isCheck = true
                                        }
                                    }
                                }

                                dataList.clear()
                                dataList.addAll(data)
                                recyclerViewPeiTao.adapter.notifyDataSetChanged()

                            }
                        })
                    }
                })
        )

    }

    /**
     * Sends the house id, the user id, the wanted state, the token and "3". Both Constans values
     * must be non-null, or the !! throws before anything is sent.
     */
    private fun addGuanZhu(isWatch:Boolean){

        mCompositeSubscription!!.add(
            retrofitService!!.addGuanZhu(intent.getStringExtra("house_id"),Constans.userId!!,isWatch,Constans.token!!,"3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(t: ResponseBody) {
                        val stringData = t.string()
                        CommonTools.parsingReturnData(stringData,object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The icon reflects the wanted state only after the server reports
                                // success.
                                iv_collect.isSelected = isWatch
                            }
                        })
                    }
                })
        )

    }

    //定位到房源坐标并添加标记，禁用地图手势
    private fun initMap(latitude:String,longitude:String) {

        // BigDecimal parses the decimal text before it is converted to double, and it throws on
        // non-numeric input.
        val latLng = LatLng(BigDecimal(latitude).toDouble(), BigDecimal(longitude).toDouble())

        // Zooms to level 13, drops a marker at the house, then centers on it. With gestures off,
        // the map acts as a static preview.
        mapView.map.moveCamera(CameraUpdateFactory.zoomTo(13F))
        mapView.map.addMarker(
            MarkerOptions()
                .position(latLng)
                .title("")
                .snippet("DefaultMarker")
        )
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))

        mapView.map.uiSettings.setAllGesturesEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁地图
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        //暂停地图的绘制
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        //重新绘制加载地图
        mapView.onResume()
    }

    /**
     * Passes the saved state on so the MapView can get it back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }


    /**
     * Opens the photo preview over the whole image list, starting at index i.
     */
    private fun photoPreviewWrapper(list: ArrayList<String>, i:Int) {

        val builder: BGAPhotoPreviewActivity.IntentBuilder = BGAPhotoPreviewActivity.IntentBuilder(this);

        builder.previewPhotos(list)
            .currentPosition(i);

        startActivity(builder.build());
    }
}
