/*
 * Captures the generic type Map<String, Any> for Gson, because type erasure would otherwise lose
 * it.
 */
package com.fensara.fangdinghui.activity.zufang

import com.google.gson.reflect.TypeToken

class ResultMapTypeToken : TypeToken<Map<String, Any>>()
