/*
 * Shows one location on an AMap 2D map. The latitude and longitude arrive as string extras on the
 * launching intent, and initView passes them to initMap, which drops a marker there and centres
 * the camera on it at zoom level 11. The remaining overrides forward each activity lifecycle event
 * to the MapView, which the map needs in order to create, pause, resume, save and release its
 * state.
 */
package com.fensara.fangdinghui.activity.zufang

import android.os.Bundle

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_fang_on_map.*

import java.math.BigDecimal

class FangOnMapActivity : BaseActivity() {
    private var latitude : String = ""
    private var longitude: String = ""

    override fun initView() {
        latitude = intent.getStringExtra("latitude")
        longitude = intent.getStringExtra("longitude")
        initMap(latitude, longitude)
    }

    override fun getLayoutResId() = R.layout.activity_fang_on_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
    }

    private fun initMap(latitude:String, longitude: String){
        // 添加一个新的mark 设置经纬度和人物展示气泡
        var latLng = LatLng(BigDecimal(latitude).toDouble(),BigDecimal(longitude).toDouble())
        // The zoom is set first and the centre is changed afterwards, so the second camera move
        // keeps level 11 while only the position changes.
        mapView.map.moveCamera(CameraUpdateFactory.zoomTo(11f))
        mapView.map.addMarker(MarkerOptions().position(latLng).title(""))
        //实现地图移动
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
}
