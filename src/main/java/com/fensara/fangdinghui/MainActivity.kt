/*
 * Hosts the app's four main tabs in one activity and links it to the chat SDK. initView adds every
 * fragment to flContent hidden in one transaction, then showTab(0) shows the first; each tab click
 * runs showTab again, which shows one fragment, hides the rest and recolours the tab labels. A
 * chat message listener added in initView and removed in onDestroy turns incoming messages into
 * HaveNewMsgEvent posts. onResume logs in to chat whenever the app user is logged in but chat is
 * not logged in as that user, and onMessageNumChange keeps the unread badge in step with
 * MessageNumChangeEvent.
 */
package com.fensara.fangdinghui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.BaseHaveStringDataM
import com.fensara.fangdinghui.event.HaveNewMsgEvent
import com.fensara.fangdinghui.event.MessageNumChangeEvent
import com.fensara.fangdinghui.fragment.ShouYeFragment
import com.fensara.fangdinghui.fragment.WoDeFragment
import com.fensara.fangdinghui.fragment.XiaoXiFragment
import com.fensara.fangdinghui.fragment.ZhaoFangFragment
import com.fensara.fangdinghui.utils.CommonTools
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageListener
import kotlinx.android.synthetic.main.activity_main.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Main screen with the tabs 首页/找房/消息/我的. All four fragments are added at once and only
 * shown or hidden, so each keeps its state and XiaoXiFragment reports the unread count from the
 * start. When logged in it also logs in to chat.
 */
class MainActivity : BaseActivity() {

    companion object {
        /**
         * Entry point for other screens; with these flags an existing instance receives the intent
         * instead of a second copy being stacked.
         */
        fun openMain(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // Returns to the existing main screen and closes the screens opened above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Built once with the activity; its order is the tab order, so index i of tabs always shows
     * fragments[i].
     */
    private val fragments = listOf(ShouYeFragment(), ZhaoFangFragment(), XiaoXiFragment(), WoDeFragment())

    //新消息通知聊天和消息页面
    private val msgListener = TIMMessageListener {
        EventBus.getDefault().post(HaveNewMsgEvent())
        false
    }

    /**
     * Lazy because the synthetic tab views can be read only after the layout is set; the first use
     * is in initView.
     */
    private val tabs by lazy { listOf(tvTabShouYe, tvTabZhaoFang, tvTabXiaoXi, tvTabWoDe) }

    override fun getLayoutResId() = R.layout.activity_main

    override fun initView() {
        val transaction = supportFragmentManager.beginTransaction()
        // Each fragment is added and hidden in the same transaction, so none is visible until
        // showTab picks one.
        fragments.forEach { transaction.add(R.id.flContent, it).hide(it) }
        transaction.commit()
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { showTab(index) }
        }
        // Runs a second transaction after the one above, so tab 0 is shown once all four have been
        // added.
        showTab(0)
        // Paired with the removal in onDestroy so the listener does not outlive the activity.
        TIMManager.getInstance().addMessageListener(msgListener)
    }

    /**
     * For example, index 2 shows XiaoXiFragment, hides the other three, and marks tvTabXiaoXi
     * selected in color_e82b2b while the other labels turn grey.
     */
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            tab.setTextColor(if (i == index) resources.getColor(R.color.color_e82b2b) else Color.GRAY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs in to chat as the app's user when not yet logged in as that user there.
        if (Constans.isLogin() && TIMManager.getInstance().loginUser != Constans.userId.toString()) {
            queryIMSign()
        }
    }

    /**
     * 获取IM签名并登录IM
     */
    private fun queryIMSign() {
        // Constans.token!! relies on the isLogin check in onResume, the only caller.
        mCompositeSubscription!!.add(retrofitService!!.queryIMSign(Constans.token!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the text is kept in a local and both
                        // the envelope check and the Gson parse below use it.
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The sign arrives as the plain string in the envelope's data
                                // field.
                                val sign = CommonTools.gson().fromJson(string, BaseHaveStringDataM::class.java).data
                                // Failures are only logged, so loginUser still differs from the
                                // app user and the next onResume requests a sign and tries again.
                                TIMManager.getInstance().login(Constans.userId.toString(), sign, object : TIMCallBack {
                                    override fun onError(code: Int, desc: String) {
                                        Log.e("IM", "login failed: $code $desc")
                                    }

                                    override fun onSuccess() {
                                    }
                                })
                            }
                        })
                    }
                }))
    }

    //未读消息数量改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageNumChange(event: MessageNumChangeEvent) {
        // A null count counts as 0, which hides the badge; for example 5 shows "5" and makes the
        // badge visible.
        val number = event.number ?: 0
        tvUnreadNum.text = number.toString()
        tvUnreadNum.visibility = if (number > 0) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        TIMManager.getInstance().removeMessageListener(msgListener)
    }
}
