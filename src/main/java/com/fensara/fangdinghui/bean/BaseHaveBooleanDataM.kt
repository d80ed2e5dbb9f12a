package com.fensara.fangdinghui.bean

import com.google.gson.annotations.SerializedName

/**
 * Envelope whose data payload is a single boolean.
 */
class BaseHaveBooleanDataM {
    var code: String? = null
    var message: String? = null
    /**
     * The JSON key is "data"; callers read it as isData.
     */
    @SerializedName("data")
    var isData: Boolean = false
}
