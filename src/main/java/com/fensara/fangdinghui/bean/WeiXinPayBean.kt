/*
 * Parameters for a WeChat Pay request; every field, timestamp included, is kept as a string.
 */
package com.fensara.fangdinghui.bean

class WeiXinPayBean {
    var appid: String? = null
    var noncestr: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
