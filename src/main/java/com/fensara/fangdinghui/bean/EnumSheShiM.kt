package com.fensara.fangdinghui.bean

/**
 * Catalogue of rental facilities (配套设施).
 */
class EnumSheShiM {
    var code: String? = null
    var message: String? = null
    /**
     * Defaults to empty, so a missing data field reads as no facilities.
     */
    var data: List<ZuHouseDetailsBean.DataBean.FacilitiesBean> = ArrayList()
}
