/*
 * getItemOffsets reserves room above each group's first row, and onDraw paints a grey band with
 * the group name into that room. Both rely on isFirstInGroup, which compares the getHeaderName
 * results of neighbouring positions. Subclasses therefore only return names in adapter order, with
 * equal names kept next to each other.
 */
package com.fensara.fangdinghui.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws a header bar with getHeaderName(pos) above the first item of each group, that is where the
 * name differs from the previous position's; a null name gets no header.
 */
abstract class NormalDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * This stays zero until the first getItemOffsets call, which sizes it and the text once from
     * the screen density.
     */
    private var headerHeight = 0

    abstract fun getHeaderName(pos: Int): String?

    private fun isFirstInGroup(pos: Int): Boolean {
        // Views not bound to an adapter position report -1, and such views get no header.
        if (pos < 0) return false
        val name = getHeaderName(pos) ?: return false
        // Example: the names A, A, B give headers at positions 0 and 2.
        return pos == 0 || name != getHeaderName(pos - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (headerHeight == 0) {
            val density = parent.resources.displayMetrics.density
            headerHeight = (30 * density).toInt()
            paint.textSize = 14 * density
        }
        if (isFirstInGroup(parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (!isFirstInGroup(pos)) continue
            val bottom = child.top
            // The band fills the offset reserved above the child and ends at the child's top edge.
            val top = bottom - headerHeight
            paint.color = Color.parseColor("#F5F5F5")
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            paint.color = Color.parseColor("#666666")
            val fm = paint.fontMetrics
            // This centres the text vertically: fm.top is negative and fm.bottom is positive, so
            // their sum shifts the baseline by half the glyph box.
            val baseline = top + (headerHeight - fm.bottom - fm.top) / 2
            c.drawText(getHeaderName(pos)!!, left + headerHeight / 2f, baseline, paint)
        }
    }
}
