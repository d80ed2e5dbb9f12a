package com.fensara.fangdinghui.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

/**
 * package: com.fensara.fangdinghui.bean
 * describe：二手房发布入参
 */
class FaBuMaiFangM : Serializable {
    /**
     * id :
     * es: EstateM
     * customerId : 3 //用户id
     * estateId : 2 //小区id
     * estate : 龙潘小区 //小区名称
     * title : 出租描述  //标题
     * form : 1 //形式 1私有产权,2合建产权,3共有产权,4大产权(有房本)5军产产权, 6小产权(无房本)7使用权(无房本)8军产产权(无房本)9单位福利房
     * pledge : 1 //抵押 1无,2有抵押
     * ownership : 3 //唯一性 1唯一,2非唯一
     * purpose : 1 //用途 1住宅,2公寓,3平房
     * totalPrice : 100  //总价
     * houseCode : 3
     * createYears : 1
     * fiveYears : 1
     * orientation : 2 //朝向 1东,2南,3西,4北,5东南,6东西,7南西,8南北
     * formTypeOffice : 2 //户型客厅
     * formTypeRoom : 3  //户型房间
     * floor : 31  //楼层
     * totalFloor : 37   //总楼层
     * elevator : 2 //电梯（1无，2有）
     * elevatorDoor : 2  // 电梯入户（1无，2有）
     * buildingType : 2 //楼型 1高层,2小高层,3平层,4板楼,5塔楼,6复式,7别墅
     * area : 300  //面积
     * realityArea : 2  //建筑面积
     * supplyHeating : 1   //供暖(1 集中暖  2自采 3自供 4无供暖)
     * city : 长春市  //城市
     * cityId : 1 // 1
     * region : 朝阳区  // 区域
     * regionId : 1    // 1
     * town : 站前街道 //街道
     * townId : 1  //  1
     * address : 3433 //  //地址描述
     * transportation : 交通描述
     * modelImg : 3
     * callName : 联系姓名
     * callPhone :
     * callAddress : 联系地址
     * featurePoints : [3,4] // 特色
     * resource: //1平台后台，2经济公司，3平台网站
     */

    var id: String? = null
    /**
     * Plain Int defaulting to 0, which matches none of the listed sources 1 to 3, so an unset
     * value stays distinguishable.
     */
    var resource: Int = 0
    var es: EstateM? = null
    var customerId: Int? = null
    var estateId: String? = null
    var estate: String? = null
    var title: String? = null
    var form: Int? = null
    var pledge: Int? = null
    var ownership: Int? = null
    var purpose: Int? = null
    /**
     * Exact decimal total price; a sample of 100 stays 100 rather than a binary approximation.
     */
    var totalPrice: BigDecimal? = null
    var houseCode: String = ""
    var createYears: Int? = null
    var fiveYears: Int? = null
    var orientation: Int? = null
    var finish: Int? = null
    /**
     * Room and living-room counts default to 0 instead of null, so a layout that was never chosen
     * reads as zero rooms.
     */
    var formTypeOffice: Int = 0
    var formTypeRoom: Int = 0
    var floor: Int? = null
    var totalFloor: Int? = null
    var elevator: Int? = null
    var elevatorDoor: Int? = null
    var buildingType: Int? = null
    /**
     * Area is kept as text, as entered, not as a number; realityArea is the nullable counterpart.
     */
    var area: String = ""
    var realityArea: String? = null
    var supplyHeating: Int? = null
    var city: String = ""
    var cityId: String? = null
    var region: String? = null
    var regionId: String? = null
    var town: String? = null
    var townId: String? = null
    var address: String? = null
    var transportation: String? = null
    var firstImg: String? = null
    /**
     * Empty string, not null, when no floor-plan image has been set.
     */
    var modelImg: String = ""
    var contentImg: ArrayList<String> = arrayListOf()
    var estateIntroduced: String? = null
    var modelIntroduced: String? = null
    var coreIntroduced: String? = null
    var callName: String? = null
    var callPhone: String? = null
    var callAddress: String? = null
    /**
     * Feature codes as ints, e.g. [3,4] in the sample; starts empty so items can be appended
     * directly.
     */
    var featurePoints: ArrayList<Int> = arrayListOf()//特色
}
