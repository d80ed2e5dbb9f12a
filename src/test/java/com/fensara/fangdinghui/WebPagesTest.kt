/*
 * Opens 我的 and 找房 entries from MainActivity and checks the screens they start, reading each Intent
 * from MainActivity's queue of started activities.
 */
package com.fensara.fangdinghui

import android.webkit.WebView
import android.widget.TextView
import com.fensara.fangdinghui.activity.user.AboutMeActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J29 and J30: 关于我们 shows the backend's text; 隐私协议 and 房贷计算器 open their H5 page with its title. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private fun opensPage(main: MainActivity, title: String) {
        // nextStartedActivity takes the oldest Intent not yet read, so this must follow the tap
        // that opened the page and come after any earlier Intent has been consumed.
        val web = AppHarness.launch(WebViewActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals(title, web.findViewById<TextView>(R.id.tvTitle).text.toString())
        assert(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl.startsWith("https://"))
    }

    @Test
    fun aboutUsAndPrivacy() {
        Constans.token = ""
        val main = AppHarness.launch(MainActivity::class.java)
        main.tvTabWoDe.performClick()
        AppHarness.tap(main.flContent, "关于我们")
        val about = AppHarness.launch(AboutMeActivity::class.java, shadowOf(main).nextStartedActivity)
        assert(about.findViewById<TextView>(R.id.tvMiaoShu).text.startsWith("房鼎汇是一个找房"))
        // The 隐私政策 entry opens a page titled 隐私协议.
        AppHarness.tap(main.flContent, "隐私政策")
        opensPage(main, "隐私协议")
    }

    @Test
    fun mortgageCalculator() {
        val main = AppHarness.launch(MainActivity::class.java)
        main.tvTabZhaoFang.performClick()
        AppHarness.tap(main.flContent, "房贷计算器")
        opensPage(main, "房贷计算器")
    }
}
