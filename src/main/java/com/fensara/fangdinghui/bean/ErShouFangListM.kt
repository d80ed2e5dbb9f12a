/*
 * Holds a response envelope whose data is a list of summary records, a smaller set of fields than
 * the detail record, with display names such as statusName next to the numeric codes. Unlike the
 * detail classes, neither class here implements Serializable. The list starts as an empty
 * ArrayList, but the nullable type still lets null be assigned.
 */
package com.fensara.fangdinghui.bean

import java.math.BigDecimal

class ErShouFangListM {
    var code: String? = null
    var message: String? = null
    var data: List<DataBean>? = ArrayList()

    /**
     * This nested DataBean is separate from the detail class's DataBean and shares only its simple
     * name.
     */
    class DataBean {
        var area: BigDecimal? = null
        var city: String? = null
        var dealStatusName: String? = null
        var distance: BigDecimal? = null
        var estate: String? = null
        var featurePointNames: List<String>? = null
        var floorLocaltionName: String? = null
        var formType: String? = null
        var orientationName: String? = null
        var realityArea: BigDecimal? = null
        var statusName: String? = null
        var title: String? = null
        var totalPrice: BigDecimal? = null
        var unitPrice: BigDecimal? = null
        // The Int fields here start at 0 rather than null, so an unset value reads as 0.
        var id: Int? = 0
        var customerId: Int? = 0
        var cityId: Int? = 0
        var status: Int? = 0
        var dealStatus: Int? = 0
        var floor: Int? = 0
        var totalFloor: Int? = 0
        var orientation: Int? = 0
        var formTypeOffice: Int? = 0
        var formTypeRoom: Int? = 0
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var watchNum: Int? = 0
        var updateDate: String? = null
        var push: Int? = 0
        var floorLocaltion: Int? = 0
        // Non-null and empty by default, so reading it never yields null.
        var firstImg: String = ""
        /**
         * 资源类型
         */
        var resource: Int? = 1
    }
}
