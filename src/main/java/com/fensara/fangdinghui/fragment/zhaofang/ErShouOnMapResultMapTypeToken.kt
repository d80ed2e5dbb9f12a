/*
 * Gson type token that describes a map from string keys to nullable values.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.google.gson.reflect.TypeToken

class ErShouOnMapResultMapTypeToken : TypeToken<Map<String, Any?>>()
