/*
 * A user's id, nickname and avatar; the id defaults to 0 when absent.
 */
package com.fensara.fangdinghui.bean

class UserM {
    var id: Int = 0
    var nickName: String? = null
    var icon: String? = null
}
