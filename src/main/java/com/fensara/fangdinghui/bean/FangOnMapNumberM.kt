package com.fensara.fangdinghui.bean

/**
 * Listing counts per region, town or estate, drawn as map markers.
 */
class FangOnMapNumberM {
    var code: String? = null
    var message: String? = null
    var data: MutableList<DataBean>? = null

    /**
     * Only one of region, town or estate is shown per marker, picked by the count type; the others
     * default to empty strings.
     */
    class DataBean {
        var region: String = ""
        var town: String = ""
        var estate: String = ""
        var estateId: String? = null
        var num: Int? = null
        var latitude: Double = 0.0
        var longitude: Double = 0.0
    }
}
