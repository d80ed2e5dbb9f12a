/*
 * Home banner response; each entry carries only an image URL, empty when absent.
 */
package com.fensara.fangdinghui.bean

class ShouYeBannerM {
    var code: String? = null
    var message: String? = null
    var data: List<DataBean>? = null

    class DataBean {
        var imgUrl: String = ""
    }
}
