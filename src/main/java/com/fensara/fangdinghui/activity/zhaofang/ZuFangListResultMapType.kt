/*
 * Gson type token for reading a JSON object into a String-to-Any map.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.google.gson.reflect.TypeToken

class ZuFangListResultMapType : TypeToken<Map<String, Any>>()
