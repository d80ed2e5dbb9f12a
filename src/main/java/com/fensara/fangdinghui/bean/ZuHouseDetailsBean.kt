/*
 * Holds the parsed rental-listing detail response as mutable, Serializable objects, so the whole
 * tree can be put into an Intent or Bundle extra. The outer object carries a code, a message and
 * one DataBean, and DataBean in turn holds a list of FacilitiesBean. Nothing here parses or checks
 * data; every field is a plain var that a JSON mapper or caller fills in. Most fields default to
 * null, so readers must handle a missing key. The exceptions are isWatch, latitude, longitude and
 * isCheck, which default to false or 0.0.
 */
package com.fensara.fangdinghui.bean

import java.io.Serializable

class ZuHouseDetailsBean : Serializable {
    /**
     * code : 0
     * data : {"address":"string","area":"string","callName":"string","callPhone":"string","coreIntroduced":"string","createDate":"string","customerId":0,"dealStatus":0,"distance":0,"elevator":0,"estate":"string","estateIntroduced":"string","facilities":[{"createDate":"string","icon":"string","id":0,"name":"string","updateDate":"string"}],"featurePoints":["string"],"finish":0,"finishName":"string","firstImg":"string","floor":0,"formType":"string","formTypeOffice":0,"formTypeRoom":0,"id":0,"inDay":0,"inDayName":"string","latitude":0,"longitude":0,"orientation":0,"orientationName":"string","rentPrice":"string","rentTimeType":0,"rentTimeTypeName":"string","rentWay":0,"rentWayName":"string","seeHouseType":0,"seeHouseTypeName":"string","serviceTel":"string","status":0,"statusName":"string","title":"string","totalFloor":0,"transportation":"string","updateDate":"string","waterElectricity":0,"waterElectricityName":"string"}
     * message : string
     */
    var code: String? = null
    /**
     * Null when the response has no data object. Any read of a listing field has to go through a
     * null check here first.
     */
    var data: DataBean? = null
    var message: String? = null

    /**
     * Flat holder for one listing. The Int?/String? pairs such as rentWay and rentWayName keep a
     * numeric value next to its display text. Nothing here keeps the two in step.
     */
    class DataBean : Serializable {
        /**
         * address : string
         * area : string
         * callName : string
         * callPhone : string
         * coreIntroduced : string
         * createDate : string
         * customerId : 0
         * dealStatus : 0
         * distance : 0
         * elevator : 0
         * estate : string
         * estateIntroduced : string
         * facilities : [{"createDate":"string","icon":"string","id":0,"name":"string","updateDate":"string"}]
         * featurePoints : ["string"]
         * finish : 0
         * finishName : string
         * firstImg : string
         * floor : 0
         * formType : string
         * formTypeOffice : 0
         * formTypeRoom : 0
         * id : 0
         * inDay : 0
         * inDayName : string
         * isWatch : false
         * latitude : 0.0
         * longitude : 0.0
         * orientation : 0
         * orientationName : string
         * rentPrice : string
         * rentTimeType : 0
         * rentTimeTypeName : string
         * rentWay : 0
         * rentWayName : string
         * seeHouseType : 0
         * seeHouseTypeName : string
         * serviceTel : string
         * status : 0
         * statusName : string
         * title : string
         * totalFloor : 0
         * transportation : string
         * updateDate : string
         * waterElectricity : 0
         * waterElectricityName : string
         */
        var address: String? = null
        var area: String? = null
        var callName: String? = null
        var callPhone: String? = null
        var coreIntroduced: String? = null
        var createDate: String? = null
        var customerId: Int? = null
        var dealStatus: Int? = null
        /**
         * Not among the keys in the comment above, so it stays null unless the payload happens to
         * include it.
         */
        var dealStatusName: String? = null
        var distance: Int? = null
        var elevator: Int? = null
        var estate: String? = null
        var estateIntroduced: String? = null
        var finish: Int? = null
        var finishName: String? = null
        var firstImg: String? = null
        var floor: Int? = null
        var formType: String? = null
        var formTypeOffice: Int? = null
        var formTypeRoom: Int? = null
        var id: Int? = null
        var inDay: Int? = null
        var inDayName: String? = null
        /**
         * Non-null with a false default. A payload that omits the key cannot be told apart from
         * one that sends false.
         */
        var isWatch = false
        /**
         * Defaults to 0.0 rather than null, so a listing without coordinates reads as point (0.0,
         * 0.0). A caller cannot tell that apart from real zero values without other checks.
         */
        var latitude = 0.0
        var longitude = 0.0
        var orientation: Int? = null
        var orientationName: String? = null
        var rentPrice: String? = null
        var rentTimeType: Int? = null
        var rentTimeTypeName: String? = null
        var rentWay: Int? = null
        var rentWayName: String? = null
        var seeHouseType: Int? = null
        var seeHouseTypeName: String? = null
        var serviceTel: String? = null
        var status: Int? = null
        var statusName: String? = null
        var title: String? = null
        var totalFloor: Int? = null
        var transportation: String? = null
        var updateDate: String? = null
        var waterElectricity: Int? = null
        var waterElectricityName: String? = null
        /**
         * The only collection here declared mutable, so callers can add, remove or reorder
         * facilities in place. The other lists are read-only.
         */
        var facilities: MutableList<FacilitiesBean>? = null
        /**
         * Not among the keys in the comment above, so it stays null unless the payload includes
         * it.
         */
        var contentImg: List<String>? = null
        var featurePoints: List<String>? = null

        /**
         * One facility entry. It is Serializable like its parents, since Java serialization of the
         * outer object needs every nested object to be serializable.
         */
        class FacilitiesBean : Serializable {
            /**
             * createDate : string
             * icon : string
             * id : 0
             * name : string
             * updateDate : string
             */
            var createDate: String? = null
            var icon: String? = null
            var id: Int? = null
            /**
             * Not among the documented keys, so the payload does not normally set it. It starts as
             * false for each new instance.
             */
            var isCheck = false
            var name: String? = null
            var updateDate: String? = null
        }

    }
}
