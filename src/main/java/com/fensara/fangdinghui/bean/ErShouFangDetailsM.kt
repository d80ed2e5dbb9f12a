/*
 * Holds a response envelope (a code, a message and one nested record) whose record carries a
 * single property's numbers, location, text, image references and contact fields. Every class in
 * the chain implements java.io.Serializable, so the whole object can go through Java serialization
 * as long as each referenced object is serializable too. Most fields are nullable and start as
 * null, so an unset value stays null rather than taking a placeholder.
 */
package com.fensara.fangdinghui.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

class ErShouFangDetailsM : Serializable {
    var code: String? = null
    var message: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        /**
         * BigDecimal keeps decimal values exact, with no binary floating-point rounding.
         */
        var area: BigDecimal? = null
        var city: String? = null
        var cityId: Int? = null
        var coreIntroduced: String? = null
        var createYears: Int? = null
        var customerId: Int? = null
        var customerName: String? = null
        var dealStatus: Int? = null
        var distance: BigDecimal? = null
        var es: EstateM? = null

        var estate: String? = null
        var estateId: Int? = null
        var estateIntroduced: String? = null
        var floor: Int? = null
        var form: Int? = null
        var formType: String? = null
        var formTypeOffice: Int? = null
        var formTypeRoom: Int? = null
        var id: Int? = null
        /**
         * The coordinates are non-null and start at 0.0, so an unset position reads as 0.0 and
         * cannot be told apart from a real zero.
         */
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var modelImg: String? = null
        var modelIntroduced: String? = null
        var orientation: Int? = null
        var orientationName: String? = null
        var purpose: Int? = null
        var purposeName: String? = null
        var realityArea: BigDecimal? = null
        var region: String? = null
        var regionId: Int? = null
        var status: Int? = null
        var title: String? = null
        var totalFloor: Int? = null
        var totalPrice: BigDecimal? = null
        var town: String? = null
        var townId: Int? = null
        var transportation: String? = null
        var watch: Boolean = false
        /**
         * The ids and the names below are separate lists, and nothing here keeps their lengths or
         * order in step.
         */
        var featurePoints: List<Int>? = null
        var featurePointNames: List<String>? = null
        var firstImg: String? = null
        /**
         * Declared as the concrete java.util.ArrayList, which is itself Serializable.
         */
        var contentImg: ArrayList<String>? = null

        var finish: Int? = null
        var finishName: String? = null

        var supplyHeating: Int? = null
        var ownership: Int? = null
        var ownershipName: String? = null
        var buildingType: Int? = null
        var pledge: Int? = null
        var elevator: Int? = null
        var elevatorDoor: Int? = null

        var houseCode: String? = null
        var icon: String? = null
        var address: String? = null
        var callPhone: String? = null
        var callName: String? = null
        var callAddress: String? = null
        var serviceTel: String? = null

        var elevatorName: String? = null

        /**
         * Starts at 0, while the list record's field of the same name starts at 1.
         */
        var resource: Int? = 0

        var fiveYears: Int? = null

    }
}
