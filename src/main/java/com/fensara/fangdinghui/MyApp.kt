package com.fensara.fangdinghui

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils
import com.tencent.qcloud.tim.uikit.TUIKit

/**
 * Application: keeps the app context for code without one and starts the libraries (utilcode for
 * SPUtils/Constans, push, chat).
 */
class MyApp : Application() {

    companion object {
        /**
         * Reading this before onCreate has run throws, because it is lateinit.
         */
        lateinit var context: Context

        /**
         * 腾讯云IM SDKAppID
         */
        private const val IM_SDK_APP_ID = 0
    }

    override fun onCreate() {
        super.onCreate()
        // It is set first so that code run by the init calls below can already use MyApp.context.
        context = this
        Utils.init(this)
        JPushInterface.init(this)
        TUIKit.init(this, IM_SDK_APP_ID)
    }
}
