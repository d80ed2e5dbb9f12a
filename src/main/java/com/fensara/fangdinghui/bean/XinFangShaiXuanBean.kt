package com.fensara.fangdinghui.bean

import java.math.BigDecimal
import java.util.ArrayList

/**
 * package: com.fensara.fangdinghui.bean
 * describe：新房 筛选
 */
class XinFangShaiXuanBean {
    /**
     * newDealStatus : 1
     * seachText : 皇家兰庭
     * estate : 4564564564无法
     * buildingType : 2
     * formTypeRoom : 3
     * maxPrice : 200
     * minPrice : 100
     * order : order
     * purpose : 1
     * dealStatus : 1
     * regionId : 1
     * estateId : 47b8924ccc2649198fd8dba4a6397404
     * distance : 10
     * city : 长春
     * newBillingDate : 2012-09-09
     * latitude : 11111
     * longitude : 1111
     * featurePoints : [1,2,3]
     */
    var newDealStatus: String? = null
    /**
     * Every filter is an optional string so that an unset criterion stays null and can be left out
     * of the query.
     */
    var seachText: String? = null
    var estate: String? = null
    var buildingType: String? = null
    var formTypeRoom: String? = null
    var maxPrice: String? = null
    var minPrice: String? = null
    var order: String? = null
    var purpose: String? = null
    var dealStatus: String? = null
    var regionId: String? = null
    var estateId: String? = null
    var distance: String? = null
    var city: String? = null
    var newBillingDate: String? = null
    /**
     * Coordinates as BigDecimal keep the given digits exactly instead of rounding them through a
     * double.
     */
    var latitude: BigDecimal? = null
    var longitude: BigDecimal? = null
    /**
     * Starts as an empty list, never null, meaning no feature filter; codes are added as ints like
     * [1,2,3].
     */
    var featurePoints: ArrayList<Int> = ArrayList()

}
