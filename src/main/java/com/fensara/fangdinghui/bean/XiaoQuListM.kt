/*
 * Response listing estates as EstateM entries, null when the JSON has no data.
 */
package com.fensara.fangdinghui.bean

class XiaoQuListM {
    var code: String? = null
    var message: String? = null
    var data: List<EstateM>? = null
}
