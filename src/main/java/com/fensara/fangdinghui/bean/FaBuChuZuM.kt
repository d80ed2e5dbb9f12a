package com.fensara.fangdinghui.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Serializable so the whole draft can be passed as one object; every field type, including the
 * nested EstateM, must also be serializable or writing it fails at runtime.
 */
class FaBuChuZuM : Serializable {
    /**
     * id : 24be0a48bef9c5c15c0905fe99d42839
     * customerId : 2
     * rentWay : 1
     * seeHouseType : 2
     * estateId : 2
     * estate : 龙潘小区
     * title : 出租描述
     * rentPrice : 200
     * rentTimeType : 1
     * orientation : 2
     * cityId : 1
     * city : 长春市
     * regionId : 1
     * region : 朝阳区
     * townId : 1
     * town : 站前街道
     * area : 300
     * floor : 31
     * totalFloor : 37
     * elevator : 2
     * formTypeOffice : 2
     * formTypeRoom : 3
     * finish : 2
     * waterElectricity : 1
     * inDay : 1622951410
     * address : 地址描述
     * transportation : 交通描述
     * estateIntroduced : 1
     * coreIntroduced : 2
     * callName : 联系姓名
     * callPhone :
     * callAddress : 联系地址
     * facilities : [1,2]
     * featurePoints : [4,5]
     */

    var id: String? = null
    var resource: Int? = null
    var customerId: Int? = null
    var rentWay: Int? = null
    var seeHouseType: Int? = null
    var estateId: String? = null
    var estate: String? = null
    var title: String? = null
    /**
     * BigDecimal keeps the rent exact; a sample value of 200 becomes 200 with no floating-point
     * rounding.
     */
    var rentPrice: BigDecimal? = null
    var rentTimeType: Int? = null
    var orientation: Int? = null
    var cityId: String? = null
    /**
     * Non-null with an empty default, unlike the neighbouring ids, so callers can read city and
     * area without a null check.
     */
    var city: String = ""
    var regionId: String? = null
    var region: String? = null
    var townId: String? = null
    var town: String? = null
    var area: String = ""
    var floor: Int? = null
    var totalFloor: Int? = null
    var elevator: Int? = null
    var formTypeOffice: Int? = null
    var formTypeRoom: Int? = null
    var finish: Int? = null
    var waterElectricity: Int? = null
    var inDay: Int? = null
    var address: String? = null
    var transportation: String? = null
    var firstImg: String? = null
    /**
     * Lists start empty rather than null, so adding image paths or facility codes never needs an
     * allocation check first.
     */
    var contentImg: ArrayList<String> = arrayListOf()
    var coreIntroduced: String? = null
    var estateIntroduced: String? = null
    var callName: String? = null
    var callPhone: String? = null
    var callAddress: String? = null
    var facilities: ArrayList<Int> = arrayListOf()
    var featurePoints: ArrayList<Int> = arrayListOf()//特色

    /**
     * Not in the sample payload above; it only carries the chosen estate alongside the draft.
     */
    var es: EstateM? = null
}
