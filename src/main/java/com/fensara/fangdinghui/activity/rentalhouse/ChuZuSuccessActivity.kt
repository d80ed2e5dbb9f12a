/*
 * Shows the screen after a rental listing is published. Both its commit button and the back key
 * open the main screen and then close this activity, so the default back handling never runs.
 */
package com.fensara.fangdinghui.activity.rentalhouse

import android.view.KeyEvent
import android.widget.TextView

import com.fensara.fangdinghui.MainActivity
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.view.clickDelay

//出租发布成功
class ChuZuSuccessActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_chu_zu_success
    }

    override fun initView() {
        val tvCommit : TextView = findViewById(R.id.tvCommit)
        tvCommit.clickDelay{
            MainActivity.openMain(this)
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainActivity.openMain(this)
            finish()
            // Returning true consumes the back press, so super.onKeyDown does not also handle it
            // after this activity has been finished.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
