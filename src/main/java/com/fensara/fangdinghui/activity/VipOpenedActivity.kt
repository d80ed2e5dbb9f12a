/*
 * Shows the activity_vip_opened layout and finishes the screen when the AppTitleBar's back view is
 * tapped, with no other behaviour.
 */
package com.fensara.fangdinghui.activity

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.widget.AppTitleBar

class VipOpenedActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_vip_opened
    }

    override fun initView() {
        findViewById<AppTitleBar>(R.id.appTitleBar).back.setOnClickListener {
            finish()
        }
    }
}
