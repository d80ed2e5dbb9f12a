package com.fensara.fangdinghui.bean

/**
 * New-house list page; some callers read the rows from data, one from rows.
 */
class XinFangListM {
    var code: String? = null
    var message: String? = null
    /**
     * data defaults to empty while rows stays null; read whichever field the endpoint fills.
     */
    var data: List<RowsBean> = ArrayList()
    var rows: List<RowsBean>? = null

    class RowsBean {
        var id: Int = 0
        var resource: Int? = null
        var purposeName: String? = null
        var firstImg: String = ""
        var featurePointNames: List<String>? = null
        var title: String? = null
        var referTotalPrice: String? = null
        var region: String? = null
        var town: String? = null
        var minArea: String? = null
        var maxArea: String? = null
    }
}
