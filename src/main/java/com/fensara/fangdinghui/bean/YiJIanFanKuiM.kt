/*
 * Holds the customer id and feedback text, both null until set.
 */
package com.fensara.fangdinghui.bean

/**
 * 意见反馈 request.
 */
class YiJIanFanKuiM {
    var customerId: Int? = null
    var content: String? = null
}
