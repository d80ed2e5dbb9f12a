/*
 * Pairs an optional picture URL with the mutable boolean flag isFengMian.
 */
package com.fensara.fangdinghui.bean

class ImageM(picUrl: String?, isFengMian: Boolean) {
    var picUrl: String? = picUrl
    var isFengMian: Boolean = isFengMian
}
