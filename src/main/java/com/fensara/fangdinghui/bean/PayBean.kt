package com.fensara.fangdinghui.bean

/**
 * Order request; payType 1 = 支付宝, 2 = 微信.
 */
class PayBean {
    /**
     * Unset fields stay 0, which matches neither payType value.
     */
    var customerId: Int = 0
    var packageId: Int = 0
    var payType: Int = 0
}
