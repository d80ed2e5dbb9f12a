/*
 * Login response; data starts as an empty DataDTO, so a reply without data still yields an object.
 */
package com.fensara.fangdinghui.bean

class LoginM {
    var code: String? = null
    var message: String? = null
    var data: DataDTO = DataDTO()

    class DataDTO {
        var token: String? = null
        var isVip: Boolean = false
        var id: Int? = null
        var phone: String? = null
        var icon: String? = null
        var nickName: String? = null
    }
}
