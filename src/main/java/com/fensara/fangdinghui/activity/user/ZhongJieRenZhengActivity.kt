/*
 * Runs a form that collects a business-licence image and agency details, then submits them as an
 * agency verification request. Picking a photo opens the picker, the result is compressed, the
 * compressed file is uploaded, and the returned image reference is kept in zhiZhaoImage for the
 * submit check. When the launching intent asks for it, the saved record is loaded first and fills
 * the form. The model object is shared by initView, the submit handler and queryagencyInfo. Each
 * network call shows a progress dialog and registers its subscription with mCompositeSubscription.
 */
package com.fensara.fangdinghui.activity.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.RenZhengInfoM
import com.fensara.fangdinghui.bean.ZhengJieRenZhengM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_zhong_jie_ren_zheng.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File

class ZhongJieRenZhengActivity : BaseActivity() {

    /**
     * Holds the request being built; submit writes each validated field into it, and
     * queryagencyInfo may swap in the server's record.
     */
    private var zhengJieRenZhengM: ZhengJieRenZhengM? = null
    /**
     * Server-side reference to the uploaded licence image. It is empty until an upload or a loaded
     * record sets it, and submit refuses to proceed while it is empty.
     */
    private var zhiZhaoImage = ""

    override fun getLayoutResId() = R.layout.activity_zhong_jie_ren_zheng

    @SuppressLint("SetTextI18n")
    override fun initView() {

        clickDelay(iv_back_title) {
            finish()
        }

        tv_title_title.text = "中介认证"

        // A new model is there from the start; in edit mode queryagencyInfo replaces it with the
        // saved record once that loads, so a submit before then, or after a failed load, sends
        // only what the form holds.
        zhengJieRenZhengM = ZhengJieRenZhengM()
        zhengJieRenZhengM!!.customerId = Constans.userId
        // The flag defaults to false, so an intent without the extra starts with an empty form.
        if (intent.getBooleanExtra("isBianJi", false)) {
            queryagencyInfo()
        }

        clickDelay(ivZhiZhao) {
            choicePhotoWrapper()
        }

        // Checks run in form order and stop at the first gap with a toast. Fields that passed are
        // already written into the model, so a later retry overwrites them.
        clickDelay(tvCommit) {
            if (zhiZhaoImage.isEmpty()) {
                ToastUtils.showShort("请上传营业执照！")
                return@clickDelay
            }
            zhengJieRenZhengM!!.licenseImg = zhiZhaoImage

            val gongSiMing = etGongSiMing.text.toString().trim()
            if (gongSiMing.isEmpty()) {
                ToastUtils.showShort("请输入公司名称！")
                return@clickDelay
            }
            zhengJieRenZhengM!!.company = gongSiMing

            val gongSiAddress = etGongSiAddress.text.toString().trim()
            if (gongSiAddress.isEmpty()) {
                ToastUtils.showShort("请输入公司地址！")
                return@clickDelay
            }
            zhengJieRenZhengM!!.address = gongSiAddress

            val faRenName = etFaRenName.text.toString().trim()
            if (faRenName.isEmpty()) {
                ToastUtils.showShort("请输入经纪人姓名！")
                return@clickDelay
            }
            zhengJieRenZhengM!!.legalName = faRenName
            val faRenCardNo = etFaRenCardNo.text.toString().trim()
            if (faRenCardNo.isEmpty()) {
                ToastUtils.showShort("请输入经纪人身份证号！")
                return@clickDelay
            }
            zhengJieRenZhengM!!.legalId = faRenCardNo

            val phone = etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtils.showShort("请输入您的联系方式！")
                return@clickDelay
            }

            zhengJieRenZhengM!!.tel = phone


            // The model is round-tripped through Gson to get a Map<String, Any>. Gson skips null
            // fields by default, so unset properties send no key. Gson also reads JSON numbers
            // into Any as Double, so a value of 1 goes out as 1.0.
            val jsonstr = Gson().toJson(zhengJieRenZhengM!!)
            val map: Map<String, Any> = Gson().fromJson(jsonstr, object : TypeToken<Map<String, Any>>() {

            }.type)

            saveagency(map)
        }
    }

    /**
     * Request code 0 here must match the check in onActivityResult. The picker allows one choice,
     * so at most one path comes back.
     */
    private fun choicePhotoWrapper() {
        // 拍照后照片的存放目录
        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")

        startActivityForResult(BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(1)
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build(), 0)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result, such as when the picker is closed without a choice, ends here before any
        // checks.
        data ?: return

        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            val selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data)
            // Every returned path is compressed and uploaded separately. With more than one path,
            // the last upload to succeed would decide zhiZhaoImage.
            for (str in selectedPhotos) {

                lubanMethod(str)
            }
        }
    }

    /**
     * Compression runs asynchronously. The upload starts from the listener's onSuccess, not from
     * this method.
     */
    private fun lubanMethod(str: String) {
        Luban.with(this)
                .load(File(str))                     //传入要压缩的图片
                .setCompressListener(object : OnCompressListener { //设置回调

                    override fun onStart() {

                    }

                    // Only the compressed file is uploaded. A compression error leaves
                    // zhiZhaoImage unchanged and is told with a toast.
                    override fun onSuccess(file: File) {
                        uploadFile(file)
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort("图片压缩失败")
                    }

                }).launch()    //启动压缩
    }

    /**
     * Needs Constans.userId and Constans.token to be non-null, since both are force-unwrapped when
     * the request is built.
     */
    private fun uploadFile(file: File) {

        showProgressDialog()

        // The part is sent with the type image/jpg and the form field name "file", whatever the
        // compressed file's actual name.
        val fileBody = RequestBody.create(MediaType.parse("image/jpg"), file)

        val filePart = MultipartBody.Part.createFormData("file", file.name, fileBody)

        mCompositeSubscription!!.add(retrofitService!!.uploadFile(filePart, Constans.userId!!, Constans.token!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {

                    // RxJava ends a stream with either onCompleted or onError, so both handlers
                    // close the dialog and it is never left open.
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()

                        cancelProgressDialog()

                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {

                        // string() reads the whole body once, so the text is kept in a local for
                        // the parsing below.
                        val str = data.string()

                        val jsonObject = JSONObject(str)

                        // JSONObject.getString also converts a numeric code to text, so both 200
                        // and "200" match. If the "code" or "data" key is missing, an exception is
                        // thrown inside onNext.
                        if (jsonObject.getString("code") == "200") {

                            // Only a success code sets the image reference, which in turn lets
                            // submit get past its first check.
                            zhiZhaoImage = jsonObject.getString("data")

                            CommonTools.showGlideImage(this@ZhongJieRenZhengActivity, zhiZhaoImage, ivZhiZhao)

                        } else {
                            ToastUtils.showShort(jsonObject.getString("message"))
                        }
                    }
                }))
    }

    /**
     * Sends the flattened model together with the token. The success listener shows a toast and
     * closes the screen, so the activity finishes only after the server accepts the request.
     */
    private fun saveagency(map: Map<String, Any>) {

        showProgressDialog()

        mCompositeSubscription!!.add(retrofitService!!.saveagency(map, Constans.token!!)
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

                        val str = data.string()

                        // Only the success callback is implemented here; other outcomes are left
                        // to CommonTools.
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                ToastUtils.showShort("认证成功，请耐心等待！")

                                this@ZhongJieRenZhengActivity.finish()
                            }

                        })
                    }
                }))
    }

    /**
     * Loads the saved verification record so the form can be edited. It runs from initView only
     * when the intent flag is set.
     */
    private fun queryagencyInfo() {

        showProgressDialog()

        mCompositeSubscription!!.add(retrofitService!!.queryagencyInfo(Constans.userId!!, Constans.token!!)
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

                        val str = data.string()

                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                // The whole body is parsed as RenZhengInfoM and its data becomes
                                // the model. Fields such as customerId now come from the server
                                // record, not from the initial setup.
                                zhengJieRenZhengM = Gson().fromJson(str, RenZhengInfoM::class.java).data

                                // Force-unwrapped, so a record with no licence image throws at
                                // this point. When it is present, submit's image check passes
                                // without a new upload.
                                zhiZhaoImage = zhengJieRenZhengM!!.licenseImg!!

                                CommonTools.showGlideImage(this@ZhongJieRenZhengActivity, zhiZhaoImage, ivZhiZhao)

                                etGongSiMing.setText(zhengJieRenZhengM!!.company)

                                etGongSiAddress.setText(zhengJieRenZhengM!!.address)

                                etFaRenName.setText(zhengJieRenZhengM!!.legalName)

                                etFaRenCardNo.setText(zhengJieRenZhengM!!.legalId)

                                etPhone.setText(zhengJieRenZhengM!!.tel)

                                // Submit and tvShow stay visible only when status is exactly -1.
                                // For example, a status of 0, 1 or null hides both, which leaves
                                // the loaded form read-only.
                                if (zhengJieRenZhengM!!.status == null || zhengJieRenZhengM!!.status != -1) {
                                    tvCommit.visibility = View.GONE
                                    tvShow.visibility = View.GONE
                                }
                            }

                        })
                    }
                }))
    }
}
