/*
 * Response holding one page of rental rows for a list.
 */
package com.fensara.fangdinghui.bean

/**
 * Rental list page.
 */
class ZuFangListBean {
    var code: String? = null
    var message: String? = null
    /**
     * Starts empty, but an explicit null in the JSON still leaves it null, which is why the type
     * stays nullable.
     */
    var data: List<DataBean>? = ArrayList()

    class DataBean {
        var id: Int = 0
        var resource: Int? = null
        var status: Int? = null
        var dealStatus: Int? = null
        var firstImg: String? = null
        var title: String? = null
        // Price and area arrive as strings and are shown as given.
        var rentPrice: String? = null
        var area: String? = null
        var formType: String? = null
        var orientationName: String? = null
        var featurePointNames: List<String>? = null
    }
}
