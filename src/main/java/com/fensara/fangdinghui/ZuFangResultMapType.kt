/*
 * A Gson TypeToken subclass that captures Map<String, Any>, so a JSON object can be parsed into a
 * generic map.
 */
package com.fensara.fangdinghui

import com.google.gson.reflect.TypeToken

class ZuFangResultMapType : TypeToken<Map<String, Any>>() {

}
