/*
 * Parses a JSON array into a List of T, using the token's full generic type.
 */
package com.fensara.fangdinghui.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtils {
    fun <T> parseArray(json: String?, type: TypeToken<List<T>>): List<T> {
        return Gson().fromJson(json, type.type)
    }
}
