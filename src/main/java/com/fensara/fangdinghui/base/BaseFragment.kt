/*
 * Gives every fragment that extends it a shared setup. onCreateView inflates the layout id
 * returned by initView; onActivityCreated registers with EventBus, creates the Retrofit service
 * and a fresh CompositeSubscription, and then calls initData. isFront follows both
 * setUserVisibleHint and onHiddenChanged, which covers paged fragments and show/hide transactions,
 * and it gates the loading dialog. onDestroy unregisters and unsubscribes.
 */
package com.fensara.fangdinghui.base

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.fensara.fangdinghui.api.RetrofitHelper
import com.fensara.fangdinghui.api.RetrofitService
import com.fensara.fangdinghui.dialog.WaitDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import rx.subscriptions.CompositeSubscription

abstract class BaseFragment : Fragment() {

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
    var retrofitService: RetrofitService? = null
    var mCompositeSubscription: CompositeSubscription? = null

    var pageNo = 1
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isFront = isVisibleToUser
    }

    /**
     * isFront starts false and changes only through these two callbacks.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.isFront = !hidden
    }

    /**
     * Returns the layout resource id that onCreateView inflates. It runs before onActivityCreated,
     * so retrofitService and mCompositeSubscription are not set yet.
     */
    abstract fun initView(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(initView(), container, false)
    }

    // EventBus 注册时要求类中至少有一个 @Subscribe 方法
    @Subscribe
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Needs an attached context, which the fragment has by onActivityCreated.
        retrofitService = RetrofitHelper.getInstance(context!!).getServer()
        // onActivityCreated can run again when the view is recreated, so leftover subscriptions
        // are cancelled before a new container replaces the old one.
        mCompositeSubscription?.unsubscribe()
        mCompositeSubscription = CompositeSubscription()
        // initData runs only after the service and the subscription container exist.
        initData()
    }

    abstract fun initData()

    fun goToActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Uses the same 500 ms throttle as BaseActivity, with a separate lastClickTime for each
     * fragment.
     */
    protected fun fastClick(): Boolean {
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis()
            return false
        }
        return true
    }

    /**
     * 显示loading框
     */
    fun showProgressDialog() {
        if (waitDialog == null) {
            // Needs an attached context. The dialog is built once and is not cancelable.
            waitDialog = WaitDialog(context!!)
            (waitDialog ?: return).setCancelable(false)
        }

        // A fragment that is hidden or not the visible page does not show the dialog.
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

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Subscriptions live until onDestroy rather than onDestroyView, unless onActivityCreated
        // replaces them first.
        if (mCompositeSubscription != null) {
            if (mCompositeSubscription?.hasSubscriptions()!!) {
                mCompositeSubscription?.unsubscribe()
            }
        }
    }

    fun setPopSetting(popupWindow: PopupWindow, contentView: View, height: Int) {
        popupWindow.isClippingEnabled = false
        popupWindow.contentView = contentView
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = height
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable())
        // As in BaseActivity, any touch on contentView closes the popup, and false leaves the
        // event to child views.
        contentView.setOnTouchListener { v, event ->
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            false
        }
    }
}
