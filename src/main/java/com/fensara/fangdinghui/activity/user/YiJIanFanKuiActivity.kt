/*
 * Sends free-text user feedback to the server from a screen with a back button, an input box with
 * a live character counter and a commit button. The commit handler checks the input, copies the
 * customer id and text into a YiJIanFanKuiM bean, and flattens it into a map. saveadvise then
 * posts the map with the stored token on an IO thread and handles the reply on the main thread. A
 * progress dialog covers the request, and the screen closes only after CommonTools reports a
 * successful reply.
 */
package com.fensara.fangdinghui.activity.user

import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.YiJIanFanKuiM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_yi_jian_fan_kui.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class YiJIanFanKuiActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_yi_jian_fan_kui
    }

    override fun initView() {
        iv_back_title.clickDelay({finish()})
        tv_title_title.text = "意见反馈"
        // clickDelay wraps the handler, so the submit only runs through that wrapper and not as a
        // raw click listener.
        tvCommit.clickDelay({
            val text = tvInput.text.toString()
            // Only a zero-length input is rejected, so text made of spaces is still sent.
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入您宝贵意见！")
                return@clickDelay
            }
            val yiJIanFanKuiM = YiJIanFanKuiM()
            yiJIanFanKuiM.customerId = Constans.userId
            yiJIanFanKuiM.content = text
            // Serializing the bean and parsing it back into Map<String, Any> turns its fields into
            // request parameters, and Gson drops null fields; numeric fields come back as Double,
            // so an id of 5 is sent as 5.0.
            val json = Gson().toJson(yiJIanFanKuiM)
            val rtMap = Gson().fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
            saveadvise(rtMap)
        })
        tvInput.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the length in UTF-16 chars of the whole text after every edit.
                tvInputNo.text = s.toString().length.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * 意见反馈
     */
    private fun saveadvise(requestParamMap: Map<String, Any>) {
        // The dialog shown here is dismissed in onCompleted on success or in onError on failure.
        showProgressDialog()
        // Constans.token!! throws before any request is made if no token is stored.
        mCompositeSubscription!!.add(
                retrofitService!!.saveadvise(requestParamMap, Constans.token!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object: Observer<ResponseBody>{
                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                                CommonTools.parsingReturnEorrData(e)
                            }

                            override fun onNext(data: ResponseBody) {
                                // The body can be read only once, so it is read into str before
                                // parsing.
                                val str = data.string()
                                CommonTools.parsingReturnData(str, object: CommonTools.Companion.OnParsingReturnListener{
                                    override fun onParsingSuccess() {
                                        ToastUtils.showShort("意见反馈成功！")
                                        // The screen closes only on a parsed success; on a failed
                                        // parse it stays open with the input kept.
                                        finish()
                                    }

                                })
                            }

                        })
        )
    }
}
