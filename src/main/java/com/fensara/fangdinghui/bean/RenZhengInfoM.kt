/*
 * Response carrying the agency certification record, null when the JSON has none.
 */
package com.fensara.fangdinghui.bean

class RenZhengInfoM {
    var code: String? = null
    var message: String? = null
    var data: ZhengJieRenZhengM? = null
}
