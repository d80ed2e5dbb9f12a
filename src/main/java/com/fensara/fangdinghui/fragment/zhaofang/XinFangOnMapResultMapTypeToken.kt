/*
 * Gson type token for decoding JSON into a map from String keys to values of any type.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.google.gson.reflect.TypeToken

class XinFangOnMapResultMapTypeToken : TypeToken<Map<String, Any>>()
