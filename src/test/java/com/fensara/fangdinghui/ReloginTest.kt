package com.fensara.fangdinghui

import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import com.fensara.fangdinghui.activity.user.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A session the backend no longer knows (HTTP 401, status 301) clears the token and BaseActivity offers to log in again. */
@RunWith(RobolectricTestRunner::class)
class ReloginTest {
    @Test
    fun expiredSessionAsksToLogIn() {
        Constans.token = "expired-token"
        Constans.userId = 1
        val main = AppHarness.launch(MainActivity::class.java) // its chat sign-in call needs the token
        // The 401 reply to the launch's requests has already cleared the token by this point.
        assertEquals("", Constans.token)
        // Dialogs from other tests can stay in the shown list, so take the latest one still
        // showing whose context wraps this MainActivity.
        val dialog = ShadowDialog.getShownDialogs().last { (it.context as ContextWrapper).baseContext === main && it.isShowing }
        assertEquals("当前未登录或登录已超时", dialog.findViewById<TextView>(R.id.tvMessageOne).text.toString())
        dialog.findViewById<View>(R.id.tvRight).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
