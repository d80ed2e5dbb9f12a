/*
 * Gson type token for reading JSON into a String-keyed map of any values.
 */
package com.fensara.fangdinghui.activity.zhaofang

import com.google.gson.reflect.TypeToken

class ZuFangResultMapType : TypeToken<Map<String, Any>>() {

}
