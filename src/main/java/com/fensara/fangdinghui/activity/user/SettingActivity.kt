/*
 * Shows the signed-in user's avatar and nickname, lets the user change either, and offers logout.
 * Starting values come from the shared Constans fields and are copied into userM, which is the
 * base for each update request. A new avatar goes through gallery pick, then crop, then Luban
 * compression, then a multipart upload whose returned URL is sent with the profile to
 * savecustomer; a new nickname from InputTextDialog goes straight to savecustomer. Only after
 * savecustomer's response is parsed as a success are userM, the views and Constans updated, and
 * only for whichever of its two string arguments is non-empty.
 */
package com.fensara.fangdinghui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Environment
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.UserM
import com.fensara.fangdinghui.dialog.InputTextDialog
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import kotlinx.android.synthetic.main.activity_setting.*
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

class SettingActivity : BaseActivity() {
    override fun getLayoutResId(): Int =R.layout.activity_setting

    /**
     * Set in initView and used for every later step, so it must not be touched before initView has
     * run.
     */
    private var mPhotoHelper: BGAPhotoHelper? = null
    /**
     * Local copy of the profile; each update request is built from it, and it is changed only
     * after the server accepts an update.
     */
    var userM: UserM?=null

    override fun initView() {

        iv_back_title.clickDelay{
            finish()
        }
        tv_title_title.text="我的个人信息"

        // Throws if Constans.icon or Constans.userId was never set, so this screen needs a
        // logged-in state before it opens.
        val icon=Constans.icon!!
        CommonTools.showGlideRoundedImage(this,icon,ivUserPic)
        tvNickName.text=Constans.nickName

        userM =UserM().apply {
            id=Constans.userId!!
            nickName=Constans.nickName
            this.icon=Constans.icon
        }

        // 初始化图片选取配置
        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
        mPhotoHelper = BGAPhotoHelper(takePhotoDir)

        // The token is cleared at once, before the IM logout reports back.
        tvLogout.clickDelay {
            Constans.token=""

            // Both callbacks call logout, so TUIKit is uninitialised whether or not the IM logout
            // succeeds.
            TIMManager.getInstance().logout(object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    logout()
                }

                override fun onSuccess() {
                    logout()
                }

                /**
                 * 退出登录
                 */
                private fun logout(){
                    TUIKit.unInit()

                }
            })
            // Runs right after the logout request is started, so the screen closes without waiting
            // for either callback.
            finish()

        }

        llTouXiang.clickDelay{
            // Request code 2 is matched in onActivityResult to start cropping.
            startActivityForResult(mPhotoHelper!!.chooseSystemGalleryIntent, 2)
        }

        llNiCheng.clickDelay {
            val inputTextDialog=InputTextDialog(this)
            inputTextDialog.setOnDialogClickListener(object : InputTextDialog.OnDialogClickListener {
                override fun onClick(text: String) {
                    // Copies id and icon from userM and sets only the new name, so the request
                    // carries the full profile with one field changed.
                    val userMTemp= UserM().apply {
                        id=userM!!.id
                        this.icon=userM!!.icon
                        nickName=text
                    }
                    // A Gson round trip turns the UserM into a map of its serialized fields, which
                    // is the form savecustomer sends.
                    val map=Gson().fromJson<Map<String, Any>>(Gson().toJson(userMTemp), object : TypeToken<Map<String, Any>>(){ }.type)
                    // Passing an empty icon makes savecustomer skip the avatar branch and update
                    // only the nickname.
                    savecustomer(map,"",text)
                }

            })
            inputTextDialog.show()
        }

    }

    /**
     * Request 2 is the gallery pick, whose result is sent on to cropping; request 3 is the crop,
     * whose result goes to compression and upload. Only the gallery pick needs an Intent; the
     * crop may return without one, as it writes to its output file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing Intent ends handling for every request except the crop, which reads its own
        // output file.
        if (data==null && requestCode!=3){
            return
        }
        if (resultCode == Activity.RESULT_OK){
            if (requestCode==2){
                try {
                    // Asks for a 100 by 100 dp crop; on a screen of density 3 this is 300 by 300
                    // pixels.
                    startActivityForResult(mPhotoHelper!!.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data!!.data), SizeUtils.dp2px(100f), SizeUtils.dp2px(100f)), 3)
                } catch (e: Exception) {
                    // If the crop intent cannot be built, the unused crop file is removed and the
                    // user is told cropping is unsupported.
                    mPhotoHelper!!.deleteCropFile()
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()
                }
            }

            if (requestCode==3){
                val cropFilePath = mPhotoHelper!!.getCropFilePath()
                lubanMethod(cropFilePath)
            }

        }else{
            // A cancelled or failed crop removes both temporary files; a cancelled gallery pick
            // needs no cleanup.
            if (requestCode==3){
                mPhotoHelper!!.deleteCameraFile()
                mPhotoHelper!!.deleteCropFile()
            }
        }

    }

    /**
     * Compresses the cropped image before upload; only a successful compression leads to
     * uploadFile, and an error is told with a toast.
     */
    private fun lubanMethod(str: String){
        Luban.with(this)
            .load(File(str))
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File) {

                    uploadFile(file)

                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort("图片压缩失败")
                }

            }).launch()


    }

    private fun uploadFile(file: File){
        showProgressDialog()
        // The compressed file is sent as the multipart field "file", using its own name as the
        // file name.
        val body= RequestBody.create(MediaType.parse("image/jpg"), file)
        val part=MultipartBody.Part.createFormData("file",file.name,body)

        mCompositeSubscription!!.add(retrofitService!!.uploadFile(part,Constans.userId!!,Constans.token!!)
            .subscribeOn(Schedulers.io()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(data: ResponseBody) {
                    val responseString=data.string()
                    val jsonObject=JSONObject(responseString)

                    // Success is a code of "200"; the new image URL is then read from "data", and
                    // otherwise the server's message is shown.
                    if (jsonObject.getString("code")=="200"){

                        val url=jsonObject.getString("data")

                        val userMTemp= UserM().apply {
                            id=userM!!.id
                            icon=url
                            nickName=userM!!.nickName
                        }
                        val map=Gson().fromJson<Map<String, Any>>(Gson().toJson(userMTemp), object : TypeToken<Map<String, Any>>(){ }.type)
                        // Passing an empty nickname makes savecustomer update only the avatar.
                        savecustomer(map,url,"")

                    }else{
                        ToastUtils.showShort(jsonObject.getString("message"))
                    }

                }

                override fun onCompleted() {
                    // The progress dialog is dismissed in onCompleted or onError, whichever ends
                    // the stream.
                    cancelProgressDialog()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                    CommonTools.parsingReturnEorrData(e)
                }
            })
        )

    }

    /**
     * Sends the full profile map with the token; icon and nickname name the field that changed,
     * and an empty string means that field is left as it is on screen.
     */
    fun savecustomer(map: Map<String, Any>,icon:String,nickname:String) {
        showProgressDialog()

        mCompositeSubscription!!.add(retrofitService!!.savecustomer(map,Constans.token!!)
            .subscribeOn(Schedulers.io()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(data: ResponseBody) {
                    val text = data.string()

                    CommonTools.parsingReturnData(text, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            // Done only on a parsed success, so a rejected update leaves userM,
                            // the views and Constans unchanged.
                            if (icon.isNotEmpty()){
                                userM!!.icon=icon

                                CommonTools.showGlideRoundedImage(this@SettingActivity,icon,ivUserPic)

                                // Writing back to Constans means the next initView, and any other
                                // reader, gets the new avatar.
                                Constans.icon=icon

                            }

                            if (nickname.isNotEmpty()){
                                userM!!.nickName=nickname
                                tvNickName.text=nickname

                                // Kept in step with userM and the label, so later requests and
                                // screens use the new name.
                                Constans.nickName=nickname
                            }

                        }
                    })

                }

                override fun onCompleted() {
                    cancelProgressDialog()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                    CommonTools.parsingReturnEorrData(e)
                }
            })
        )

    }
}
