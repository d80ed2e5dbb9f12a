/*
 * Runs the login screen against the backend, with Constans.token cleared first so that no session
 * from an earlier test leaks in. One test gets a real SMS code through AppHarness.smsCode, which
 * wraps the click that requests the code. It then logs in and expects MainActivity to start and
 * the login screen to finish. The other test steps through empty, short and wrong input, checking
 * each toast and that no login or navigation happened.
 */
package com.fensara.fangdinghui

import android.view.View
import com.fensara.fangdinghui.activity.user.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J2: phone + SMS code log in against the backend, then the main screen opens; and the login form's checks. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun logsInWithSmsCode() {
        Constans.token = ""
        val login = AppHarness.launch(LoginActivity::class.java)
        login.etPhone.setText("13911110002")
        // The pause lets whatever the phone field sets off settle before the picture-code row's
        // visibility is read.
        AppHarness.settle(500)
        assertEquals(View.GONE, login.llTuXingCode.visibility) // the backend issues no picture code
        // The block is the action that requests the code; smsCode hands back the code sent to that
        // number.
        val code = AppHarness.smsCode("13911110002") {
            login.tvCode.performClick()
            AppHarness.settle(800)
        }
        login.etMsgCode.setText(code)
        login.tvLogin.performClick()
        AppHarness.settle()
        assertTrue(Constans.isLogin())
        assertEquals("13911110002", Constans.phone)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun refusesMissingOrWrongInput() {
        Constans.token = ""
        val login = AppHarness.launch(LoginActivity::class.java)
        // Each tap resets the toast shadow first, so the compared toast is the one this click
        // produced; every step must leave the user logged out and start no activity.
        fun tap(view: View, toast: String?) {
            Thread.sleep(600) // past clickDelay's 500 ms guard
            ShadowToast.reset()
            view.performClick()
            AppHarness.settle(800)
            if (toast != null) assertEquals(toast, AppHarness.toast())
            assertFalse(Constans.isLogin())
            assertEquals(null, shadowOf(login).nextStartedActivity)
        }
        tap(login.tvCode, "请输入您的手机号")
        tap(login.tvLogin, "请输入您的手机号")
        // Seven digits pass the empty check and fail the format check, so the code button answers
        // with the format toast.
        login.etPhone.setText("1391111")
        tap(login.tvCode, "请输入正确的手机号")
        login.etPhone.setText("13911110003")
        tap(login.tvLogin, "请输入短信验证码")
        login.etMsgCode.setText("000000")
        // null skips the toast comparison, so only the absence of login and navigation is checked.
        tap(login.tvLogin, null) // a wrong code logs nobody in and leaves the form as it was
    }
}
