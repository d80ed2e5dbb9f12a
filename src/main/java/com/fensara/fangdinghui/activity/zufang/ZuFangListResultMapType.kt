/*
 * Gson type token for decoding JSON into a map keyed by String.
 */
package com.fensara.fangdinghui.activity.zufang

import com.google.gson.reflect.TypeToken

class ZuFangListResultMapType : TypeToken<Map<String, Any>>()
