package com.fensara.fangdinghui.bean

/**
 * One letter group of assets/city.json: the letter and the cities under it.
 */
class CityM {
    var letter: String? = null
    var areaArr: List<AreaArrBean>? = null

    /**
     * There is no no-arg constructor, so Gson builds this class without calling the constructor.
     */
    class AreaArrBean(
        var id: Int,
        var letter: String?,
        var name: String?,
        var shortName: String?,
        var lng: String?,
        var lat: String?,
        var level: Int
    )
}
