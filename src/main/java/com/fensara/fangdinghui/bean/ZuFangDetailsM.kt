/*
 * Response wrapping one rental listing.
 */
package com.fensara.fangdinghui.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Rental details; DataBean travels to the edit screens in an Intent, so it is Serializable.
 */
class ZuFangDetailsM : Serializable {
    var code: String? = null
    var message: String? = null
    /**
     * Null when the JSON carries no data, so readers check it before use.
     */
    var data: DataBean? = null

    /**
     * Serializable for the trip through an Intent. Every object it holds must be serializable too,
     * which is why EstateM and FacilitiyEntitiesBean also implement it; otherwise writing the
     * extra fails.
     */
    class DataBean : Serializable {
        var id: Int? = null
        var customerId: Int? = null
        var customerName: String? = null
        var icon: String? = null
        var rentWay: Int? = null
        var resource: Int? = null
        var city: String? = null
        var region: String? = null
        var town: String? = null
        /**
         * Numeric ids that sit beside the city, region and town names above.
         */
        var cityId: Int? = null
        var regionId: Int? = null
        var townId: Int? = null
        var estate: String? = null
        var estateId: String? = null
        var es: EstateM? = null
        var address: String? = null
        var callAddress: String? = null
        var callName: String? = null
        var callPhone: String? = null
        var serviceTel: String? = null
        /**
         * Kept as BigDecimal so the rent stays exact.
         */
        var rentPrice: BigDecimal? = null
        var formType: String? = null
        var formTypeRoom: Int? = null
        var formTypeOffice: Int? = null
        var area: String? = null
        var floor: Int? = null
        var totalFloor: Int? = null
        /**
         * Several attributes come in pairs: a numeric code and, where present, a ready-made
         * display name, for example orientation with orientationName.
         */
        var orientation: Int? = null
        var orientationName: String? = null
        var finish: Int? = null
        var seeHouseType: Int? = null
        var elevator: Int? = null
        var rentTimeType: Int? = null
        var rentTimeTypeName: String? = null
        var waterElectricity: Int? = null
        var waterElectricityName: String? = null
        var inDay: Int? = null
        var inDayName: String? = null
        var title: String? = null
        var coreIntroduced: String? = null
        var transportation: String? = null
        var estateIntroduced: String? = null
        var firstImg: String? = null
        var contentImg: List<String>? = null
        /**
         * facilities and featurePoints hold the codes, and featurePointNames the labels to
         * display.
         */
        var facilities: List<String>? = null
        var featurePoints: List<String>? = null
        var featurePointNames: MutableList<String>? = null
        var facilitiyEntities: MutableList<FacilitiyEntitiesBean>? = null
        /**
         * Defaults to false when the JSON omits it.
         */
        var watch: Boolean = false
        /**
         * Coordinates are kept as strings, unlike the BigDecimal ones in the search criteria.
         */
        var latitude: String? = null
        var longitude: String? = null

        class FacilitiyEntitiesBean : Serializable {
            var id: Int? = null
        }
    }
}
