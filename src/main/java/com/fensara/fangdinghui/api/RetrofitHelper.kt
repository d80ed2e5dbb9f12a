package com.fensara.fangdinghui.api

import android.content.Context
import com.google.gson.GsonBuilder
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Keeps one Retrofit instance for the whole process. The application Context of the one passed on
 * the first call is the one stored.
 */
class RetrofitHelper private constructor(private val mCntext: Context){
    private var mRetrofit: Retrofit? = null
    // Only request lines are logged so tokens and request bodies stay out of the log
    private val logInterceptor = HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC)


    /**
     * A connection gets 10 s to open and 20 s between reads. Failed connections are retried once
     * by OkHttp. NO_PROXY bypasses any system proxy.
     */
    private var client: OkHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(logInterceptor)
            .proxy(Proxy.NO_PROXY)
            .build()

    private var factory: GsonConverterFactory = GsonConverterFactory.create(GsonBuilder().create())

    /**
     * This must stay below the property initialisers. Kotlin runs initialisers and init blocks in
     * source order, so client and factory would still be null if this ran first.
     */
    init {
        init()
    }

    companion object {
        private var instance: RetrofitHelper? = null

        /**
         * Builds the helper on first use and returns the cached one afterwards. Later context
         * arguments are ignored.
         */
        fun getInstance(context: Context): RetrofitHelper {
            return instance ?: RetrofitHelper(context.applicationContext).apply {
                instance = this
            }
        }
    }

    /**
     * Each call creates a new service proxy over the shared Retrofit and OkHttp client. Calling it
     * before init would throw, which the constructor prevents.
     */
    fun getServer(): RetrofitService{
        return mRetrofit!!.create(RetrofitService::class.java)
    }

    private fun init() {
        resetApp()
    }

    /**
     * Rebuilds Retrofit from the current client, converter and base URL. The system property
     * "fangdinghui.baseUrl" points the app at another server (the backend stand-in on this machine).
     */
    private fun resetApp() {
      mRetrofit = Retrofit.Builder().addConverterFactory(factory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(client).baseUrl(System.getProperty("fangdinghui.baseUrl", BaseUrl.BASE_START_URL)).build()
    }
}
