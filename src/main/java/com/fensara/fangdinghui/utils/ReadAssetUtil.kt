package com.fensara.fangdinghui.utils

import android.content.Context

object ReadAssetUtil {
    /**
     * Returns the whole asset file as UTF-8 text.
     */
    fun getJson(context: Context, fileName: String): String {
        // use closes the stream even when reading throws.
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}
