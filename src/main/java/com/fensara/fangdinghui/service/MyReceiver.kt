/*
 * Handles JPush callbacks. Connection, registration, alias results and arrived notifications are
 * only logged. Custom messages are unpacked and passed to processCustomMessage. An opened
 * notification leads to navigation: its JSON extras are parsed into JiGuangM, and its pushType
 * picks the screen to start. Users who are not logged in are sent to LoginActivity instead.
 */
package com.fensara.fangdinghui.service

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.activity.user.ZhongJieRenZhengActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseDetailsActivity
import com.fensara.fangdinghui.bean.JiGuangM
import com.google.gson.Gson

/**
 * 继承{@ JPushMessageReceiver} ,执行连续的推送回调。
 */
class MyReceiver : JPushMessageReceiver() {
    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        Log.e(TAG, "onConnected")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        Log.e(TAG, "onRegister${registrationId!!}")

    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        Log.e(TAG, jPushMessage!!.toString())
    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageArrived(context, notificationMessage)
        Log.e(TAG, "onMessage   通知")
        LogUtils.e(TAG, notificationMessage.toString())

    }

    /**
     * 通知打开回调
     */
    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageOpened(context, notificationMessage)
        LogUtils.e(TAG, notificationMessage.toString())
        // An extras string of exactly "{}" carries no push data, so this method starts no activity
        // for it. Any other value is parsed as JSON.
        if (!"{}".equals(notificationMessage!!.notificationExtras)) {
            val pushM = Gson().fromJson(notificationMessage.notificationExtras, JiGuangM::class.java)
            var intent: Intent?
            val isFront = AppUtils.isAppForeground()

            // In the foreground a bare Intent is enough, because setClass below supplies the
            // target. In the background the package's launch intent is the base, and setClass
            // later replaces its component.
            if (isFront) {//程序在前台
                intent = Intent()
            } else {//程序在后台
                intent = context!!.packageManager.getLaunchIntentForPackage("com.fensara.fangdinghui")
            }
            // Starting an activity from a receiver Context rather than an Activity needs NEW_TASK.
            // Assigning flags replaces any flags the launch intent already carried.
            intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Example: a pushType of 3 takes the rent branch and opens ZuHouseDetailsActivity for
            // a logged-in user. Values outside 1 to 6 reach the empty else branch and start
            // nothing.
            when (pushM.pushType.toInt()) {
            //租房通知
               1,
               3 -> {

                    // Rent types 1 and 3 share this branch. Only logged-in users get the detail
                    // screen with the house id as a string extra.
                    if (Constans.isLogin()) {
                        intent.setClass(context!!, ZuHouseDetailsActivity::class.java)
                        intent.putExtra("house_id", pushM!!.houseId.toString())
                    } else {
                        intent.setClass(context!!, LoginActivity::class.java)
                    }
                    context.startActivity(intent)
                }
            //二手房推送
               2,
               4 -> {
                    // Second-hand types 2 and 4 follow the same login check as the rent branch and
                    // differ only in the target activity.
                    if (Constans.isLogin()) {
                        intent.setClass(context!!, ErShouFangDetailsActivity::class.java)
                        intent.putExtra("house_id", pushM!!.houseId.toString())
                    } else {
                        intent.setClass(context!!, LoginActivity::class.java)
                    }
                    context.startActivity(intent)
                }
            //中介认证推送
               5,
               6 -> {
                    // Agent certification types 5 and 6 open ZhongJieRenZhengActivity with
                    // isBianJi set to true and pass no house id.
                    if (Constans.isLogin()) {
                        intent.setClass(context!!, ZhongJieRenZhengActivity::class.java)
                        intent.putExtra("isBianJi", true)
                    } else {
                        intent.setClass(context!!, LoginActivity::class.java)
                    }
                    context.startActivity(intent)
                }
                else -> {
                }
            }
        }
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        Log.e(TAG, "onMessage    消息")
        LogUtils.e(TAG, customMessage.toString())
        // The extra, title and message are read from the custom message and forwarded unchanged to
        // processCustomMessage.
        val extras = customMessage!!.extra
        val title = customMessage.title
        val message = customMessage.message
        processCustomMessage(context, extras, title, message)
    }

    private fun processCustomMessage(context: Context?, extras: String, title: String, msg: String) {}

    companion object {
        /**
         * Log tag shared by every callback in this receiver.
         */
        private var TAG = "JIGUANG"
    }
}
