/*
 * Shows a screen with a back button, a fixed title and a description fetched from the server.
 * initView wires the views and starts the request. aboutMe shows a progress dialog, fetches in the
 * background, and closes the dialog when the request completes or fails. The reply text is checked
 * by CommonTools, and only on success is it parsed with Gson to fill the description.
 */
package com.fensara.fangdinghui.activity.user

import android.widget.LinearLayout
import android.widget.TextView

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.BaseHaveStringDataM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AboutMeActivity : BaseActivity() {
    override fun initView() {
        findViewById<LinearLayout>(R.id.iv_back_title).clickDelay { finish() }
        findViewById<TextView>(R.id.tv_title_title).text = "关于我们"
        aboutMe()
    }

    override fun getLayoutResId(): Int  = R.layout.activity_about_me

    private fun aboutMe() {
        showProgressDialog()
        // The request runs on the IO scheduler, and its results arrive on the main thread, so
        // onNext can set view text directly.
        mCompositeSubscription!!.add(retrofitService!!.aboutMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        // The dialog is closed before the error is handed to CommonTools.
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so its text is kept for both the check
                        // and the Gson parse.
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m= Gson().fromJson(string, BaseHaveStringDataM::class.java)
                                findViewById<TextView>(R.id.tvMiaoShu).text=m.data
                            }
                        })
                    }
                }))
    }

}
