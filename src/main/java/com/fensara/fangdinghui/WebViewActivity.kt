package com.fensara.fangdinghui

import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * Shows an H5 page: the "title" extra in the title bar and the "url" extra in the WebView.
 */
class WebViewActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_web_view

    override fun initView() {
        // The back arrow only finishes this screen.
        ivBack.clickDelay {
            finish()
        }
        // A missing "title" extra leaves the title bar text empty.
        tvTitle.text = intent.getStringExtra("title")
        // The H5 pages (mortgage calculator) run scripts.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.getStringExtra("url"))
    }
}
