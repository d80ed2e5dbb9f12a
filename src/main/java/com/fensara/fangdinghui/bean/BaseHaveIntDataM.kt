/*
 * Response envelope whose data is one whole number, 0 when the JSON leaves it out.
 */
package com.fensara.fangdinghui.bean

class BaseHaveIntDataM {
    var code: String? = null
    var message: String? = null
    var data: Int = 0
}
