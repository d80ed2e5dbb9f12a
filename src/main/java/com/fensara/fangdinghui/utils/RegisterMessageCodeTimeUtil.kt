package com.fensara.fangdinghui.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * SMS code countdown: while it runs the view is disabled and shows the seconds left in color1; when
 * it ends the view is enabled again with its own text in color2.
 */
class RegisterMessageCodeTimeUtil(
    millisInFuture: Long,
    countDownInterval: Long,
    private val view: TextView,
    private val color1: Int,
    private val color2: Int
) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Read once at construction, so onFinish restores the label that onTick overwrote.
     */
    private val text: CharSequence = view.text

    override fun onTick(millisUntilFinished: Long) {
        view.isEnabled = false
        view.setTextColor(color1)
        // Rounds up: 4001 ms left shows 5s, and any time up to 1000 ms shows 1s.
        view.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        view.isEnabled = true
        view.setTextColor(color2)
        view.text = text
    }
}
