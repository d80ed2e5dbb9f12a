/*
 * Search criteria for second-hand houses, filled by the filter pop-ups and turned into a request
 * map. Ids and numbers are kept as strings so that a null can stand for an unset criterion.
 */
package com.fensara.fangdinghui.bean

import java.math.BigDecimal
import java.util.ArrayList

/**
 * 二手房 筛选; unset criteria stay null and are left out of the query.
 */
class ErShouFangShaiXuanBean {
    var resource: String? = null
    var city: String? = null
    var seachText: String? = null
    var regionId: String? = null
    var distance: String? = null
    var minPrice: String? = null
    var maxPrice: String? = null
    var formTypeRoom: String? = null
    var order: String? = null
    var orientation: String? = null
    var finish: String? = null
    var buildingArea: String? = null
    var buildingType: String? = null
    var supplyHeating: String? = null
    var purpose: String? = null
    var elevator: String? = null
    var ownership: String? = null
    var floorAge: String? = null
    var floorLocaltion: String? = null
    var estate: String? = null
    var estateId: String? = null
    var latitude: BigDecimal? = null
    var longitude: BigDecimal? = null
    /**
     * Starts as an empty list rather than null, so feature tags can be added and cleared without a
     * null check.
     */
    var featurePoints: ArrayList<Int> = ArrayList()
}
