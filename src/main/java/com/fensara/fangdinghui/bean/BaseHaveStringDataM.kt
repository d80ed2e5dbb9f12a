/*
 * Response envelope whose data is one string, empty when the JSON leaves it out; MainActivity
 * reads the chat sign from it.
 */
package com.fensara.fangdinghui.bean

class BaseHaveStringDataM {
    var code: String? = null
    var message: String? = null
    var data: String = ""
}
