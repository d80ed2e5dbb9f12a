/*
 * Holds app-wide constants and user and city settings. Each property reads or writes one key of
 * the default SPUtils store on every access rather than keeping a copy in memory. Getters return a
 * fixed default when the key is absent. Setters use !!, so assigning null throws a
 * NullPointerException before anything is written.
 */
package com.fensara.fangdinghui

import com.blankj.utilcode.util.SPUtils

object Constans {
    const val CHAT_INFO = "chatInfo"
    /**
     * These are the freshType values a list request passes to its observer: refresh replaces the
     * list, while loadmore appends to it and rolls pageNo back on failure.
     */
    val refresh = 0
    val loadmore = 1
    /**
     * token
     */
    var token: String?
        get() = SPUtils.getInstance().getString("token", "")
        set(value) = SPUtils.getInstance().put("token", value!!)

    //是否VIP
    var isVip: Boolean?
        get() = SPUtils.getInstance().getBoolean("isVip", false)
        set(value) = SPUtils.getInstance().put("isVip", value!!)

    //用户经纬度
    var longitude: String?
        get() = SPUtils.getInstance().getString("longitude", "121.468359")
        set(value) = SPUtils.getInstance().put("longitude", value!!)

    /**
     * Coordinates are stored as text, not numbers, and the defaults are returned until a location
     * is written.
     */
    var latitude: String?
        get() = SPUtils.getInstance().getString("latitude", "31.223628")
        set(value) = SPUtils.getInstance().put("latitude", value!!)

    //手机号
    var phone: String?
        get() = SPUtils.getInstance().getString("phone", "")
        set(value) = SPUtils.getInstance().put("phone", value!!)

    //用户名
    var nickName: String?
        get() = SPUtils.getInstance().getString("nickName", "")
        set(value) = SPUtils.getInstance().put("nickName", value!!)

    //用户头像
    var icon: String?
        get() = SPUtils.getInstance().getString("icon", "")
        set(value) = SPUtils.getInstance().put("icon", value!!)

    //用户Id
    var userId: Int?
        get() = SPUtils.getInstance().getInt("userId", 0)
        set(value) = SPUtils.getInstance().put("userId", value!!)

    //极光字符串
    var jiGuangStr: String?
        get() = SPUtils.getInstance().getString("jiGuangStr", "")
        set(value) = SPUtils.getInstance().put("jiGuangStr", value!!)


    /**
     * 城市json字符串
     */
    var cityJson: String?
        get() = SPUtils.getInstance().getString("cityJson", "")
        set(value) = SPUtils.getInstance().put("cityJson", value!!)

    /**
     * 当前城市code
     */
    var cityCode: String?
        get() = SPUtils.getInstance().getString("cityCode", "310100")
        set(value) = SPUtils.getInstance().put("cityCode", value!!)

    /**
     * 当前城市名
     */
    var cityName: String?
        get() = SPUtils.getInstance().getString("cityName", "上海市")
        set(value) = SPUtils.getInstance().put("cityName", value!!)

    //搜索历史
    var searchHistory: String?
        get() = SPUtils.getInstance().getString("searchHistory", "")
        set(value) = SPUtils.getInstance().put("searchHistory", value!!)

    /**
     * 是否登录
     */
    fun isLogin(): Boolean {
        // Counts as logged in only when the stored token differs from the empty default, so
        // storing an empty string makes this check report logged out.
        return token != ""
    }
}
