/*
 * Runs a phone-number login screen that uses SMS codes. Typing an 11-character number fetches an
 * image captcha, the code button requests an SMS code, and the login button posts the collected
 * fields and stores the returned user profile. All three network calls use retrofitService,
 * subscribe on the IO scheduler, deliver results on the main thread and are added to
 * mCompositeSubscription. Whether the captcha row is visible decides whether both buttons require
 * an image code. timeUtil must be created in initView before a successful SMS response calls start
 * on it.
 */
package com.fensara.fangdinghui.activity.user

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.MainActivity
import com.fensara.fangdinghui.MyApp
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.LoginM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.utils.RegisterMessageCodeTimeUtil
import com.fensara.fangdinghui.view.clickDelay

import kotlinx.android.synthetic.main.activity_login.*

import okhttp3.ResponseBody

import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginActivity : BaseActivity() {
    /**
     * Created in initView and started only after the server accepts an SMS code request.
     */
    var timeUtil: RegisterMessageCodeTimeUtil? = null

    companion object {
        /**
         * Launches LoginActivity with a plain intent from the given context.
         */
        fun openMain(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_login


    override fun initView() {
        iv_back_title.clickDelay {
            finish()
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only a length of exactly 11 fetches a captcha: typing the 11th digit triggers a
                // fetch, and deleting one hides the captcha row and clears its input so a stale
                // image code is not sent.
                if (s.toString().length == 11) {
                    getImageKaptcha(s.toString())
                } else {
                    llTuXingCode.visibility = View.GONE
                    etImageCode.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Arguments are a 60000 ms span, a 1000 ms step, the code button it acts on and two
        // colors, both color_e82b2b here.
        timeUtil = RegisterMessageCodeTimeUtil(60000, 1000, tvCode,resources.getColor(R.color.color_e82b2b),resources.getColor(R.color.color_e82b2b))

        tvCode.clickDelay {
            val phone = etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.showShort("请输入您的手机号")
                return@clickDelay
            }

            val imageCode = etImageCode.text.toString().trim()
            // The image code is checked only while the captcha row is visible; when the row is
            // hidden, the possibly empty imageCode is still passed to sendmessage.
            val imageCodeVisibility = llTuXingCode.visibility
            if (imageCodeVisibility == View.VISIBLE) {
                if (imageCode.isEmpty()) {
                    ToastUtils.showShort("请输入图形验证码")
                    return@clickDelay
                }
            }
            sendmessage(imageCode,phone)

        }

        // Tapping the captcha image fetches a new one for the current trimmed phone, with no
        // length check, unlike the text watcher.
        ivTuXingCode.clickDelay {
            val phone = etPhone.text.toString().trim()
            getImageKaptcha(phone)
        }

        tvLogin.clickDelay {

            val phone = etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.showShort("请输入您的手机号")
                return@clickDelay
            }

            val imageCode = etImageCode.text.toString().trim()
            val imageCodeVisibility = llTuXingCode.visibility
            if (imageCodeVisibility == View.VISIBLE) {
                if (imageCode.isEmpty()) {
                    ToastUtils.showShort("请输入图形验证码")
                    return@clickDelay
                }
            }

            val msgCode = etMsgCode.text.toString().trim()
            if (msgCode.isEmpty()) {
                ToastUtils.showShort("请输入短信验证码")
                return@clickDelay
            }

            // Login request body: clientType is the integer 1, clientVersion is the installed
            // app's version name and channelId is the JPush registration ID for this device.
            val map = HashMap<String, Any>()
            map["phone"] = phone
            map["pictureCode"] = imageCode
            map["authCode"] = msgCode
            map["clientType"] = 1
            var versionName = AppUtils.getAppVersionName()
            map["clientVersion"] = versionName
            var channelId = JPushInterface.getRegistrationID(MyApp.context)
            map["channelId"] = channelId
            login(map)

        }
    }

    /**
     * 获取图形验证码
     * @param mobile
     */
    private fun getImageKaptcha(mobile: String) {
        // Kept in mCompositeSubscription alongside the SMS and login requests.
        mCompositeSubscription!!.add(
                retrofitService!!.getImageKaptcha(mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                CommonTools.parsingReturnEorrData(e)
                            }

                            override fun onNext(data: ResponseBody) {
                                // The body is a JSON envelope with a string code. "200" means
                                // success; any other code shows the envelope's message field as a
                                // toast.
                                val string: String? = data.string()
                                val jsonObject = JSONObject(string)
                                val code = jsonObject.getString("code")
                                if (code == "200") {
                                    val data = jsonObject.getString("data")
                                    // The row is shown first and hidden again if data is empty, so
                                    // a response without a captcha removes the image-code
                                    // requirement from both buttons.
                                    llTuXingCode.visibility = View.VISIBLE
                                    if (data.isEmpty()) {
                                        llTuXingCode.visibility = View.GONE
                                    }
                                    // The captcha arrives as a string in data and is turned into a
                                    // bitmap by CommonTools.stringtoBitmap.
                                    ivTuXingCode.setImageBitmap(CommonTools.stringtoBitmap(data))
                                } else {
                                    val message = jsonObject.getString("message")
                                    ToastUtils.showShort(message)
                                }
                            }

                            override fun onCompleted() {

                            }

                        })
        )
    }


    /**
     * 获取短信验证码
     * @param mobile
     */
    private fun sendmessage(pictureCode: String, mobile: String) {
        // The dialog is dismissed in onCompleted or onError, whichever ends the stream.
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.sendmessage(mobile, pictureCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {

                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                                CommonTools.parsingReturnEorrData(e)
                            }

                            override fun onNext(data: ResponseBody) {
                                val string: String? = data.string()
                                val jsonObject = JSONObject(string)
                                val code = jsonObject.getString("code")
                                if (code == "200") {
                                    // The countdown starts only on a "200" response, so a rejected
                                    // request leaves timeUtil untouched.
                                    timeUtil!!.start()
                                } else {
                                    val message = jsonObject.getString("message")
                                    ToastUtils.showShort(message)
                                }
                            }

                        })
        )
    }

    /**
     * 登录
     */
    private fun login(map: Map<String, Any>) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.login(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {

                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                                CommonTools.parsingReturnEorrData(e)
                            }

                            override fun onNext(data: ResponseBody) {
                                val string = data.string()
                                // CommonTools.parsingReturnData decides success. Only its success
                                // callback is supplied here, so any handling of a failed response
                                // is left to that helper.
                                CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        // The same raw string is parsed again into LoginM. Its
                                        // fields are written to the global Constans values before
                                        // MainActivity opens and this screen finishes, so they are
                                        // set by the time the main screen starts.
                                        val loginM = CommonTools.gson().fromJson(string, LoginM::class.java)
                                        val dataDTO = loginM.data
                                        Constans.token = dataDTO.token
                                        Constans.isVip = dataDTO.isVip
                                        Constans.userId = dataDTO.id
                                        Constans.phone = dataDTO.phone
                                        Constans.icon = dataDTO.icon
                                        Constans.nickName = dataDTO.nickName
                                        MainActivity.openMain(this@LoginActivity)
                                        finish()
                                    }

                                })
                            }

                        })
        )
    }
}
