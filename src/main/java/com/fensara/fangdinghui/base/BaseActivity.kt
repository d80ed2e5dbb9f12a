/*
 * Gives every screen that extends it one shared lifecycle. onCreate sets the subclass layout,
 * records the activity in ActivityContainer, makes the status bar transparent, creates the
 * Retrofit service and a CompositeSubscription, registers with EventBus and only then calls
 * initView; onDestroy undoes the container entry, the registration and the subscriptions. The
 * isFront flag, set in onResume and cleared in onPause, gates both the loading dialog and the
 * not-logged-in dialog so that only a resumed activity shows them. getResources rescales every
 * resource lookup to a 720-wide design, and small helpers cover chat launch, click throttling,
 * navigation, JSON flattening and popup setup.
 */
package com.fensara.fangdinghui.base

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.chat.ChatActivity
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.api.RetrofitHelper
import com.fensara.fangdinghui.api.RetrofitService
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.dialog.WaitDialog
import com.fensara.fangdinghui.event.EventUnLogin
import com.fensara.fangdinghui.utils.ActivityContainer
import com.fensara.fangdinghui.view.clickDelay
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import java.util.Stack

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity() {

    /**
     * 最后一次点击时间
     */
    private var lastClickTime: Long = 0
    /**
     * 等待对话框
     */
    private var waitDialog: WaitDialog? = null
    /**
     * 是否在前台
     */
    private var isFront = false
    /**
     * 未登录对话框
     */
    private var unLoginDialog: MyBaseDialog? = null
    /**
     * Created in onCreate before initView, so subclasses can use it from initView onward.
     */
    var retrofitService: RetrofitService? = null
    /**
     * Collects Rx subscriptions so that onDestroy can stop the activity's pending requests in one
     * call.
     */
    var mCompositeSubscription: CompositeSubscription? = null
    var pageNo = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLayoutResId() is read here, before initView runs, so subclasses must return a valid layout
        // id from the abstract function.
        setContentView(getLayoutResId())

        // The check keeps the container from holding the same activity twice.
        if (!ActivityContainer.instance.haveThisActivity(this))//如果不存在Activity
        {
            ActivityContainer.instance.addActivity(this)
        }

        // Passing a transparent color with both flags true lets content draw under the status bar,
        // and on API 23+ the status bar icons turn dark.
        setStatusBar(resources.getColor(R.color.color_touming), true, true)


        retrofitService = RetrofitHelper.getInstance(this).getServer()
        mCompositeSubscription = CompositeSubscription()
        // EventBus throws if the same object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Runs last, so initView can rely on the layout, retrofitService and
        // mCompositeSubscription being ready.
        initView()
    }

    /**
     * On API 21+ this sets the color and the system UI flags. isXuanFu picks LAYOUT_FULLSCREEN
     * (content under the bar) or LAYOUT_STABLE, and isBlackColor adds LIGHT_STATUS_BAR only on API
     * 23+. On API 19–20 only a translucent status flag is added and color is not used.
     */
    protected fun setStatusBar(color: Int, isXuanFu: Boolean, isBlackColor: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            //悬浮时让应用的主体内容占用系统状态栏的空间

            window.statusBarColor = color

            var flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (isXuanFu) {
                if (isBlackColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                // Plain assignment here, so this branch carries no fullscreen layout flag.
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                if (isBlackColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            decorView.systemUiVisibility = flag
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //5.0以下使用半透明状态栏
            val winParams = window.attributes
            val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            winParams.flags = winParams.flags or bits
        }
    }

    /**
     * When logged in, opens a one-to-one (C2C) chat with the given id and display name, passed as
     * a ChatInfo extra. Otherwise it opens LoginActivity and keeps this screen open.
     */
    protected fun startChatActivity(id: String, name: String) {
        if (Constans.isLogin()) {
            val chatInfo = ChatInfo()
            chatInfo.type = TIMConversationType.C2C
            chatInfo.id = id
            chatInfo.chatName = name
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra(Constans.CHAT_INFO, chatInfo)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            goToActivity(Intent(this, LoginActivity::class.java), false)
        }
    }

    /**
     * Returns false for a click more than 500 ms after the last accepted one and records its time;
     * otherwise it returns true without moving lastClickTime. Clicks at t, t+300 and t+600 ms
     * therefore give false, true, false.
     */
    protected fun fastClick(): Boolean {
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis()
            return false
        }
        return true
    }

    protected fun isLogin(): Boolean {
        return Constans.isLogin()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (ActivityContainer.instance.haveThisActivity(this))//删除
        {
            ActivityContainer.instance.removeActivity(this)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Unsubscribes only when something was ever added to the container.
        if (mCompositeSubscription != null) {
            if (mCompositeSubscription?.hasSubscriptions()!!) {
                mCompositeSubscription?.unsubscribe()
            }
        }
        // Closes the soft keyboard if it is still showing while this screen is destroyed.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
    }

    // The clickDelay(view) { } form that screens call, handed to the View extension.
    fun clickDelay(view: View, block: () -> Unit) = view.clickDelay(block)

    /**
     * 跳转
     */
    fun goToActivity(intent: Intent, isFinsh: Boolean = false) {
        startActivity(intent)
        // With isFinsh true, this activity leaves the back stack once the next one has been
        // started.
        if (isFinsh) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // showProgressDialog and onUnLoginMessage read this flag to keep dialogs off paused
        // screens.
        isFront = true
    }

    override fun onPause() {
        super.onPause()
        isFront = false
    }

    /**
     * 显示loading框
     */
    fun showProgressDialog() {
        // The dialog is built once per activity and is not cancelable, so only
        // cancelProgressDialog closes it.
        if (waitDialog == null) {
            waitDialog = WaitDialog(this)
            (waitDialog ?: return).setCancelable(false)
        }

        // Nothing is shown if the dialog is already visible or the activity is not in front, and a
        // request made while paused is not replayed later.
        if (!((waitDialog ?: return).isShowing) && isFront) {
            (waitDialog ?: return).show()
        }
    }

    /**
     * 取消loading框
     */
    fun cancelProgressDialog() {
        if (waitDialog != null && (waitDialog ?: return).isShowing) {
            (waitDialog ?: return).dismiss()
        }
    }

    /**
     * Each lookup first resets the configuration to defaults, which puts font scale back to 1.
     * AdaptScreenUtils then rescales the display metrics so that the screen width counts as 720
     * design units.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return AdaptScreenUtils.adaptWidth(res, 720)
    }

    /**
     * Called at the end of onCreate, after all base setup is done.
     */
    abstract fun initView()

    abstract fun getLayoutResId(): Int

    /**
     * Pops the top JSONObject and copies each non-object value into resultMap under its own key. A
     * nested JSONObject is pushed and handled by a recursive call, so the map ends up flat with
     * leaf keys only, and equal keys at different depths overwrite each other. For example,
     * {a:1,b:{c:2}} gives {a=1, c=2}. A null stack does nothing.
     */
    fun JsonToMap(stObj: Stack<JSONObject>?, resultMap: MutableMap<String, Any>) {
        if (stObj == null) {
            return
        }
        val sObj = stObj.pop() // 出栈一个JSONObject
        val keys = sObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            try {
                val value = sObj.get(key)
                println(value)
                if (value is JSONObject) {
                    stObj.push(value)
                    JsonToMap(stObj, resultMap)
                } else {
                    resultMap.put(key, value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Makes a full-width popup of the given height that may extend past the screen edges. Focus
     * plus a blank background lets outside touches and back close it. Any touch on contentView
     * also dismisses it, and returning false still lets child views get the event.
     */
    fun setPopSetting(popupWindow: PopupWindow, contentView: View, height: Int) {
        popupWindow.isClippingEnabled = false
        popupWindow.contentView = contentView
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = height
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable())
        contentView.setOnTouchListener { v1, event ->
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            false
        }
    }

    /**
     * Every live BaseActivity is registered, so each one receives the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnLoginMessage(message: EventUnLogin) {
        // Built once per activity. Confirming opens login through LoginActivity.openMain, and
        // cancelling does nothing.
        if (unLoginDialog == null) {
            unLoginDialog = MyBaseDialog(this)
                    .setMessageOneText("当前未登录或登录已超时")
                    .setMessageTwoText("是否登录？")
                    .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                        override fun onCancle() {

                        }

                        override fun onClick() {
                            LoginActivity.openMain(this@BaseActivity)
                        }
                    })
        }
        // Only the activity in the foreground shows the dialog, once.
        if (!(unLoginDialog ?: return).isShowing && isFront) {
            (unLoginDialog ?: return).show()
        }
    }
}
