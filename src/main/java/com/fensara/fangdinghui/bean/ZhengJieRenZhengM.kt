package com.fensara.fangdinghui.bean

/**
 * Agency certification (中介认证); status -1 means rejected and editable.
 */
class ZhengJieRenZhengM {
    var id: Int? = null
    var customerId: Int? = null
    var licenseImg: String? = null
    var company: String? = null
    var address: String? = null
    var legalName: String? = null
    var legalId: String? = null
    var tel: String? = null
    /**
     * status is nullable; null means the reply gave no status.
     */
    var status: Int? = null
}
