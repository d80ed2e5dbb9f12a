package com.fensara.fangdinghui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: starts the backend stand-in once on a loopback port, points the app at it through
 * the "fangdinghui.baseUrl" setting, launches screens and lets their network replies arrive.
 */
object AppHarness {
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
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts that the visible views under [view] show, in layout order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        if (view !is ViewGroup) return own
        return own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }
}
