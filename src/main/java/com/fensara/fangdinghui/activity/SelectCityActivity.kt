/*
 * Shows a city picker: an alphabetical list of letter groups from CommonTools.getCityList, topped
 * by a header view that holds a fixed hot-city grid and a one-cell grid for the current location.
 * An AMap location callback fills the location cell. Touching a SideBar letter scrolls the main
 * list to that group through smoothMoveToPosition. Tapping any city in the nested lists or the
 * grids writes its id, name, lat and lng into Constans, returns its name as the "cityName" result
 * extra, and finishes.
 */
package com.fensara.fangdinghui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.CityM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.NormalDecoration
import com.fensara.fangdinghui.view.SideBar
import com.fensara.fangdinghui.view.clickDelay

class SelectCityActivity : BaseActivity() {

    private var cityAdapter: CityAdapter? = null
    private var recyclerViewHot: NoScrollRecyclerView? = null
    private var recyclerViewDing: NoScrollRecyclerView? = null
    /**
     * Letter groups backing the main list; adapter position p shows mDataList[p - 1] because the
     * header view takes position 0.
     */
    private var mDataList: ArrayList<CityM> = arrayListOf()
    private var mHotList: ArrayList<CityM.AreaArrBean> = arrayListOf()
    /**
     * Always holds one entry: a placeholder until the first usable location fix, then the located
     * city.
     */
    private var mDingList: ArrayList<CityM.AreaArrBean> = arrayListOf()
    private var mShouldScroll: Boolean = false
    private var mToPosition: Int = 0
    /**
     * Created in initView, stopped after the first fix that carries a city name, and destroyed in
     * onDestroy.
     */
    private var mLocationClient: AMapLocationClient? = null

    override fun getLayoutResId(): Int = R.layout.activity_select_city

    override fun initView() {
        findViewById<LinearLayout>(R.id.iv_back_title).clickDelay {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_title).text = "选择城市"
        // Filled before the decoration and adapter are attached, since both read mDataList by
        // index.
        mDataList.clear()
        mDataList.addAll(CommonTools.getCityList())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : NormalDecoration() {
            // Position 0 is the header view, so it gets no letter header; e.g. pos 3 shows the
            // letter of mDataList[2]. letter!! throws if a group has no letter.
            override fun getHeaderName(pos: Int): String? =
                if(pos == 0) null else mDataList[pos - 1].letter!!
        })
        cityAdapter = CityAdapter(mDataList)
        //添加头部
        val inflate = View.inflate(this, R.layout.item_city_header, null)
        // Both header grids are looked up in the inflated header view, not in the activity layout.
        recyclerViewHot = inflate.findViewById(R.id.recyclerViewHot)
        recyclerViewDing = inflate.findViewById(R.id.recyclerViewDing)
        cityAdapter!!.addHeaderView(inflate)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = cityAdapter

        mHotList.add(CityM.AreaArrBean(110100,"B","北京市","北京","116.405289","39.904987",2))
        mHotList.add(CityM.AreaArrBean(310100,"S","上海市","上海","121.472641","31.231707",2))
        mHotList.add(CityM.AreaArrBean(440100,"G","广州市","广州","113.28064","23.125177",2))
        mHotList.add(CityM.AreaArrBean(440300,"S","深圳市","深圳","114.085945","22.547001",2))
        mHotList.add(CityM.AreaArrBean(510100,"C","成都市","成都","104.065735","30.659462",2))
        mHotList.add(CityM.AreaArrBean(420100,"W","武汉市","武汉","114.298569","30.584354",2))
        mHotList.add(CityM.AreaArrBean(120100,"T","天津市","天津","117.190186","39.125595",2))
        mHotList.add(CityM.AreaArrBean(320100,"N","南京市","南京","118.76741","32.041546",2))
        mHotList.add(CityM.AreaArrBean(330100,"H","杭州市","杭州","120.15358","30.287458",2))
        mHotList.add(CityM.AreaArrBean(410100,"Z","郑州市","郑州","113.665413","34.757977",2))
        recyclerViewHot!!.layoutManager=  GridLayoutManager(this,3)
        recyclerViewHot!!.adapter= HotCityAdapter(mHotList)

        // Placeholder named "定位中"; HotCityAdapter ignores taps on that name, so this cell cannot
        // be picked before a fix replaces it.
        mDingList.add(CityM.AreaArrBean(110100,"B","定位中","北京","116.405289", "39.904987",2))
        recyclerViewDing!!.layoutManager=  GridLayoutManager(this,3)
        recyclerViewDing!!.adapter= HotCityAdapter(mDingList)

        findViewById<SideBar>(R.id.sidebar).setOnTouchingLetterChangedListener(object: SideBar.OnTouchingLetterChangedListener{
            override fun onTouchingLetterChanged(s: Int) {
                // -1 means no letter is under the touch; otherwise s is used as an index into
                // mDataList and shifted by one past the header.
                if(-1!=s){
                    mShouldScroll = false
                    smoothMoveToPosition(findViewById(R.id.recyclerView), s + 1)
                }
            }
        })

        //初始化AMapLocationClient
        mLocationClient = AMapLocationClient(this)
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mLocationClient!!.setLocationListener(object: AMapLocationListener{
            override fun onLocationChanged(amapLocation: AMapLocation) {
                // Fixes without a city name are ignored, and location keeps running.
                if(amapLocation.city.isNullOrEmpty()) return
                val city = amapLocation.city
                mDingList.clear()
                // Swaps the placeholder for the entry CommonTools matches by city name, redraws
                // the grid, then stops location so later fixes no longer change it.
                mDingList.add(CommonTools.getCityByName(city))
                recyclerViewDing!!.adapter!!.notifyDataSetChanged()
                mLocationClient!!.stopLocation()
            }
        })
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the location client and releases it with the screen.
        mLocationClient?.onDestroy()
    }

    //平滑滚动到指定位置
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // Reads the adapter positions of the first and last attached children to decide which
        // scroll to use.
        val firstItem: Int = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem: Int = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        when {
            // smoothScrollToPosition moves the least distance, so a target above the viewport ends
            // up at the top edge.
            position < firstItem -> {
                //第一种可能:跳转位置在第一个可见位置之前
                mRecyclerView.smoothScrollToPosition(position)
            }
            // Target already on screen: scroll by its child's top offset so it lands at the top.
            // E.g. firstItem 5 and position 8 give movePosition 3, and if child 3 has top 240 px,
            // scrolling by 240 puts it at the top edge.
            position <= lastItem -> {
                //第二种可能:跳转位置在第一个可见位置之后
                val movePosition = position - firstItem
                // Keeps getChildAt within the attached children.
                if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                //第三种可能:跳转位置在最后可见项之后
                mRecyclerView.smoothScrollToPosition(position)
                // A target below the viewport is only brought to the bottom edge by
                // smoothScrollToPosition; the target position and a pending flag are recorded
                // here.
                mToPosition = position
                mShouldScroll = true
            }
        }
    }

    /**
     * Binds one letter group: the letter title plus a nested vertical list of that group's cities.
     * areaArr!! throws if a group's list is null.
     */
    inner class CityAdapter(data: List<CityM>) : BaseQuickAdapter<CityM, BaseViewHolder>(R.layout.item_select_city_one, data) {
        override fun convert(helper: BaseViewHolder, item: CityM) {
            helper.setText(R.id.tvZiMu, item.letter)
            if(item.areaArr!!.isNotEmpty()){
                val recyclerView2= helper.getView<NoScrollRecyclerView>(R.id.recyclerView2)
                recyclerView2.layoutManager=  LinearLayoutManager(this@SelectCityActivity)
                recyclerView2.adapter= CityTwoAdapter(item.areaArr!!)
            }
        }
    }

    /**
     * Tapping a city returns its name under "cityName", stores its id as a string plus its name,
     * lat and lng in Constans, and closes the screen.
     */
    inner class CityTwoAdapter(data: List<CityM.AreaArrBean>) : BaseQuickAdapter<CityM.AreaArrBean,BaseViewHolder>(R.layout.item_select_city_two,data) {
        override fun convert(helper: BaseViewHolder, item: CityM.AreaArrBean) {
            helper.setText(R.id.tvName, item.name).setOnClickListener(R.id.tvName){
                setResult(Activity.RESULT_OK, Intent().putExtra("cityName",item.name))
                Constans.cityCode = "${item.id}"
                Constans.cityName = item.name
                Constans.latitude = item.lat
                Constans.longitude = item.lng
                finish()
            }
        }
    }

    inner class HotCityAdapter(data: List<CityM.AreaArrBean>) : BaseQuickAdapter<CityM.AreaArrBean,BaseViewHolder>(R.layout.item_select_city_hot,data) {
        override fun convert(helper: BaseViewHolder, item: CityM.AreaArrBean) {
            helper.setText(R.id.tvName, item.name).setOnClickListener(R.id.tvName){
                // Skips the placeholder, so nothing is selected before a location fix. The located
                // cell and the hot cities otherwise select exactly as CityTwoAdapter does.
                if(item.name != "定位中"){
                    setResult(Activity.RESULT_OK, Intent().putExtra("cityName",item.name))
                    Constans.cityCode = "${item.id}"
                    Constans.cityName = item.name
                    Constans.latitude = item.lat
                    Constans.longitude = item.lng
                    finish()
                }
            }
        }
    }
}
