/*
 * Sends each OkHttp log line to Logcat at debug level, tag HttpLogInfo.
 */
package com.fensara.fangdinghui.api

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("HttpLogInfo", message)
    }
}
