/*
 * A Gson TypeToken subclass that holds the generic type Map<String, Any> for parsing.
 */
package com.fensara.fangdinghui.fragment.zhaofang

import com.google.gson.reflect.TypeToken

class ZuFangListResultMapType : TypeToken<Map<String, Any>>() {//二手房列表的解析

}
