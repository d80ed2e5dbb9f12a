package com.fensara.fangdinghui.bean

/**
 * Extras of a JPush notification.
 */
class JiGuangM {
    /**
     * pushType defaults to empty, so a missing key never yields null.
     */
    var pushType: String = ""
    var houseId: String? = null
}
