/*
 * Shows the detail page of a second-hand listing from a serialized DataBean passed in the
 * launching intent: it fills the text fields, loads the landlord's avatar and wires up the chat
 * and call buttons. The call button checks login first, then checks for a phone number, then calls
 * callPhone. callPhone checks the CALL_PHONE permission and then asks for confirmation in a dialog
 * before dialing.
 */
package com.fensara.fangdinghui.activity.buyhouse

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.ErShouFangDetailsM
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_ershou_fang_yuan_detail.*

class ErShouFangYuanDetailActivity : BaseActivity(){
    // Request code sent with the CALL_PHONE permission request, so the result of that request
    // comes back tagged 111.
    private val REQUEST_CODE = 111

    override fun getLayoutResId(): Int {
        return R.layout.activity_ershou_fang_yuan_detail
    }

    override fun initView() {
        // This non-null cast fails if the "bean" extra is missing or is not a DataBean, so callers
        // must put one under that key.
        val bean = intent.getSerializableExtra("bean") as ErShouFangDetailsM.DataBean

        tvMaiDian.text = bean.coreIntroduced
        tvHuXing.text = bean.modelIntroduced
        tvJiSao.text = bean.estateIntroduced
        tvChuXing.text = bean.transportation
        tvFangDongName.text = bean.customerName

        tvChat.clickDelay {
            // callName is forced non-null, so a listing without it throws when chat is tapped.
            startChatActivity(bean.customerId.toString(), bean.callName!!)
        }

        tvCallPhone.clickDelay {
            // Login is checked before the number, so guests are sent to login even when the
            // listing has no phone.
            if (!Constans.isLogin()) {
                goToActivity(Intent(this, LoginActivity::class.java),false)
                return@clickDelay
            }
            if (bean.serviceTel!!.isEmpty()){
                ToastUtils.showShort("当前房东未留联系方式！")
                return@clickDelay
            }

            callPhone(bean.serviceTel!!)
        }

        // A null icon throws here, before the avatar loads.
        val icon = bean.icon!!
        CommonTools.showGlideRoundedImage(this,icon,ivFangDongPic)

    }


    //权限-打电话
    fun callPhone(mobile: String) {
        // The check is strictly greater than LOLLIPOP, so the runtime permission check runs on API
        // 22 and up, while API 21 and below go straight to the dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE)
                // The return ends this tap without a dialog, so after granting the permission the
                // user must tap again.
                return
            } else {
                LogUtils.d("已有权限")
            }
        } else {
            LogUtils.d("小于 6.0")
        }

        MyBaseDialog(this)
                .setMessageOneText("是否拨打电话")
                .setMessageTwoText(mobile)
                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                    override fun onCancle() {}

                    override fun onClick() {
                        // ACTION_CALL starts the call at once, without the dialer screen, which is
                        // why the permission is checked first; for example, mobile "123" becomes
                        // tel:123.
                        val intent = Intent(Intent.ACTION_CALL)
                        val data = Uri.parse("tel:$mobile")
                        intent.data = data
                        startActivity(intent)
                    }

                })
                .show()
    }
}
