package com.fensara.fangdinghui.bean

import java.io.Serializable

/**
 * An estate (小区); passed between screens in an Intent, so it is Serializable.
 */
class EstateM : Serializable {
    /**
     * All fields are nullable; a field missing from the reply stays null.
     */
    var id: Int? = null
    var name: String? = null
    var address: String? = null
}
