/*
 * Adds a centred back label with 12 dp padding to a LinearLayout and exposes it as back, so
 * callers can attach the click action.
 */
package com.fensara.fangdinghui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Title bar whose first child is the back button.
 */
class AppTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val back: View = TextView(context).apply {
        text = "返回"
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // XML children are inflated after the constructor runs, so index 0 keeps back ahead of
        // them.
        addView(back, 0)
    }
}
