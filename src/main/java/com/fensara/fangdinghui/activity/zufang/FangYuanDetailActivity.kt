/*
 * Shows a rental landlord's details from a serializable ZuFangDetailsM.DataBean passed as the
 * "bean" extra: text fields, a rounded avatar, a chat button and a call button. The call path
 * first requires login and a non-empty service number, then goes through callPhone. callPhone
 * checks the CALL_PHONE permission and asks the user to confirm in a MyBaseDialog before it starts
 * an ACTION_CALL intent. When the permission is missing, the permission request replaces the
 * dialog for that tap.
 */
package com.fensara.fangdinghui.activity.zufang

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
import com.fensara.fangdinghui.bean.ZuFangDetailsM
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_fang_yuan_detail.*

class FangYuanDetailActivity : BaseActivity() {
    private val REQUEST_CODE = 111

    override fun getLayoutResId() = R.layout.activity_fang_yuan_detail

    override fun initView() {
        // The cast throws if the extra is absent or holds a different type.
        val bean = intent.getSerializableExtra("bean") as ZuFangDetailsM.DataBean

        tvMaiDian.text = bean.coreIntroduced
        tvJiSao.text = bean.estateIntroduced
        tvChuXing.text = bean.transportation
        tvFangDongName.text = bean.customerName

        clickDelay(tvChat) {
            startChatActivity(bean.customerId.toString(), bean.callName!!)
        }

        clickDelay(tvCallPhone) {
            if (!Constans.isLogin()) {
                goToActivity(Intent(this@FangYuanDetailActivity, LoginActivity::class.java), false)
                return@clickDelay
            }
            // The !! fails only on null, so an empty number still reaches the check below.
            val serviceTel = bean.serviceTel!!
            if (serviceTel.isEmpty()) {
                ToastUtils.showShort("当前房东未留联系方式！")
                return@clickDelay
            }
            callPhone(serviceTel)
        }

        CommonTools.showGlideRoundedImage(this, bean.icon!!, ivFangDongPic)
    }

    fun callPhone(mobile: String) {
        // The check runs only on API 22 and above; level 21 and below go straight to the
        // confirmation dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {// 如果 API level 大于 21 时
            //判断是否具有权限
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //请求权限
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    REQUEST_CODE
                )
                // Returning here means no dialog and no call for this tap, even if the user then
                // grants the permission.
                return
            } else {
                LogUtils.d("已有权限")
            }
        } else {
            LogUtils.d("小于 6.0")
        }

        MyBaseDialog(this).setMessageOneText("是否拨打电话").setMessageTwoText(mobile)
            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                override fun onCancle() {

                }

                // ACTION_CALL dials directly without opening the dialer, which is why CALL_PHONE
                // is checked first.
                override fun onClick() {
                    val intent =
                        Intent(Intent.ACTION_CALL, Uri.parse("tel:$mobile"))
                    startActivity(intent)
                }
            }).show()


    }

}
