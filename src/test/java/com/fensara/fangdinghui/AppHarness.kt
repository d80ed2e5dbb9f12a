package com.fensara.fangdinghui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.fensara.fangdinghui.api.RetrofitHelper
import com.fensara.fangdinghui.bean.LoginM
import com.fensara.fangdinghui.utils.CommonTools
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: starts the backend stand-in once on a loopback port, points the app at it through
 * the "fangdinghui.baseUrl" setting, launches screens and lets their network replies arrive.
 */
object AppHarness {
    /**
     * Port 0 picks a free port; the base URL property is set on first use, so launch and login
     * touch server first.
     */
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("fangdinghui.baseUrl", it.baseUrl()) }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        server
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    /** Runs the main looper while replies from the backend come in. */
    fun settle(millis: Long = 1500) {
        // Idles repeatedly rather than once, because replies come in on background threads over
        // the whole window.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle runs work posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts that the visible views under [view] show, in layout order. */
    fun texts(view: View): List<String> {
        // An invisible or gone view hides its whole subtree.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        if (view !is ViewGroup) return own
        return own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    /** The SMS code that the backend prints (its stand-in for the phone) for [phone] while [send] asks for one. */
    fun smsCode(phone: String, send: () -> Unit): String {
        val console = System.out
        val printed = ByteArrayOutputStream()
        // System.out is swapped only while send runs; the finally restores it even if send throws.
        System.setOut(PrintStream(printed, true, "UTF-8"))
        try {
            send()
        } finally {
            System.setOut(console)
        }
        // Throws if no code for phone was printed.
        return Regex("SMS code for $phone: (\\d+)").find(printed.toString("UTF-8"))!!.groupValues[1]
    }

    /** Logs [phone] in through the app's own sendmessage and login calls and keeps the session in Constans as LoginActivity does. */
    fun login(phone: String): LoginM.DataDTO {
        server
        val api = RetrofitHelper.getInstance(RuntimeEnvironment.getApplication()).getServer()
        val code = smsCode(phone) { api.sendmessage(phone, "").toBlocking().first().string() }
        val body = api.login(mapOf("phone" to phone, "pictureCode" to "", "authCode" to code, "clientType" to 1)).toBlocking().first().string()
        val user = CommonTools.gson().fromJson(body, LoginM::class.java).data
        Constans.token = user.token
        Constans.isVip = user.isVip
        Constans.userId = user.id
        Constans.phone = user.phone
        Constans.icon = user.icon
        Constans.nickName = user.nickName
        return user
    }

    /** The text of the latest toast, whether made with Toast.makeText or with a custom view (utilcode ToastUtils). */
    fun toast(): String? {
        val latest = ShadowToast.getLatestToast() ?: return null
        // A custom-view toast has no plain text in Robolectric's shadow, so the texts of its
        // visible views are joined.
        return latest.view?.let { texts(it).joinToString(" ") } ?: ShadowToast.getTextOfLatestToast()
    }

    /** Clicks the view the user would tap to hit the visible text [text] under [root]: the nearest clickable view holding it. */
    fun tap(root: View, text: String) {
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var v: View = find(root) ?: throw AssertionError("no view shows \"$text\" in ${texts(root)}")
        // Climbs from the matched text to the nearest ancestor with a click listener, such as a
        // list row.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        settle(300)
    }

    /** Runs one of the app's own backend calls (a test's setup, or reading what the backend stored) and returns its "data". */
    fun data(call: rx.Observable<okhttp3.ResponseBody>): com.google.gson.JsonElement =
        com.google.gson.JsonParser.parseString(call.toBlocking().first().string()).asJsonObject["data"] ?: com.google.gson.JsonNull.INSTANCE

    val api get() = RetrofitHelper.getInstance(RuntimeEnvironment.getApplication()).getServer()

    /** The text that view [id] shows in each row of the list [list], in row order (an empty-list view has none). */
    fun column(list: View, id: Int): List<String> =
        (0 until (list as ViewGroup).childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** Runs [block] while the app's background requests wait unanswered, then lets them go and settles. */
    fun withRepliesHeld(block: () -> Unit) {
        // IO work is queued on a TestScheduler and runs only at triggerActions.
        val io = rx.schedulers.TestScheduler()
        rx.plugins.RxJavaHooks.setOnIOScheduler { io }
        try {
            block()
        } finally {
            // Reset even if block throws, so later tests use the real IO scheduler.
            rx.plugins.RxJavaHooks.setOnIOScheduler(null)
        }
        io.triggerActions()
        settle()
    }

    /** Runs the main looper until [done] holds (up to 10 s), for replies slower than settle's default; returns [done]. */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        // done is checked again after the deadline, so the caller gets the final state.
        while (!done() && System.currentTimeMillis() < end) settle(100)
        return done()
    }

    /** Waits (up to 10 s) for the app to start screen [cls] and opens it with the app's intent, as Android would. */
    fun <T : Activity> next(cls: Class<T>): T {
        var last: Intent? = null
        val end = System.currentTimeMillis() + 10000
        while (last?.component?.className != cls.name && System.currentTimeMillis() < end)
            // Keeps the last started intent when none is new, settling between polls; other
            // screens started on the way are skipped.
            last = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: last.also { settle(100) }
        org.junit.Assert.assertEquals(cls.name, last?.component?.className)
        return launch(cls, last)
    }
}
