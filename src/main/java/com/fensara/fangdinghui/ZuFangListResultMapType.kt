/*
 * Captures Map<String, Any> as a Gson type token for parsing generic JSON objects.
 */
package com.fensara.fangdinghui

import com.google.gson.reflect.TypeToken

internal class ZuFangListResultMapType : TypeToken<Map<String,Any>>()
