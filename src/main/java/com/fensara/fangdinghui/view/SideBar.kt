/*
 * Splits the view's height into 26 equal cells, one letter per cell, and maps each touch to a cell
 * by its y position. choose holds the touched cell, which onDraw paints red, so every touch event
 * ends with invalidate to redraw the highlight.
 */
package com.fensara.fangdinghui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical letter index A–Z; touching or sliding over it reports the index of the letter under the
 * finger, and -1 when the finger is lifted.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val letters = Array(26) { ('A' + it).toString() }
    /**
     * A value of -1 means no letter is touched.
     */
    private var choose = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var listener: OnTouchingLetterChangedListener? = null

    fun setOnTouchingLetterChangedListener(l: OnTouchingLetterChangedListener) {
        listener = l
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        // Letters take 80% of a cell's height but never more than 12 sp.
        paint.textSize = Math.min(cell * 0.8f, 12 * resources.displayMetrics.scaledDensity)
        for (i in letters.indices) {
            paint.color = if (i == choose) Color.parseColor("#E82B2B") else Color.parseColor("#666666")
            canvas.drawText(letters[i], width / 2f, cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Example: with a height of 520 px, y = 130 gives 130 / 520 × 26 = 6.5, which truncates to
        // 6, the letter G.
        val index = (event.y / height * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                listener?.onTouchingLetterChanged(-1)
            }
            else -> if (index != choose && index >= 0 && index < letters.size) {
                choose = index
                listener?.onTouchingLetterChanged(index)
            }
        }
        invalidate()
        return true
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(index: Int)
    }
}
