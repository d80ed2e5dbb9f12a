/*
 * Wraps Gson's own String adapter so that reading checks for a null token first, while writing
 * passes straight through. create answers only for String and returns null for every other type,
 * so Gson goes on to its other factories for them.
 */
package com.fensara.fangdinghui.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a JSON null into a String field as ""; everything else is left to Gson's own adapter.
 */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != String::class.java) return null
        // getDelegateAdapter skips this factory, so the wrapper calls the next String adapter
        // rather than itself.
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed before returning, or the reader would still
                    // be standing on it when the next value is read.
                    reader.nextNull()
                    return "" as T
                }
                return delegate.read(reader)
            }
        }
    }
}
