package com.fensara.fangdinghui

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import com.fensara.fangdinghui.activity.buyhouse.ErShouFangDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J18: sharing a listing from its detail screen reports the result: shared, or the platform app is missing. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Test
    fun shareReportsResult() {
        val detail = AppHarness.launch(ErShouFangDetailsActivity::class.java, Intent().putExtra("house_id", "4"))
        fun share(platform: Int): String? {
            Thread.sleep(600) // past clickDelay's 500 ms guard on the share icon
            detail.findViewById<View>(R.id.iv_share).performClick()
            shadowOf(detail.application).latestPopupWindow.contentView.findViewById<View>(platform).performClick()
            // Gives the share callback time to post its toast.
            AppHarness.settle(200)
            return AppHarness.toast()
        }
        // No QQ package is installed on the test device, so this share reports the missing app.
        assertEquals("没有安装应用", share(R.id.qq))
        // Registering WeChat's package name is enough for the weixin share to report success.
        shadowOf(detail.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals("用户分享成功", share(R.id.weixin))
    }
}
