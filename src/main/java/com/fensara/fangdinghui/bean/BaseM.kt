package com.fensara.fangdinghui.bean

/**
 * Envelope shared by every response: code "200"/"201" means success, status 301 means logged out.
 */
class BaseM {
    /**
     * code is text and status is a number, so each is compared as its own type.
     */
    var code: String? = null
    var message: String? = null
    var status: Int? = null
}
