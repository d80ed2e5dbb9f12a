package com.fensara.fangdinghui.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * A RecyclerView as tall as all its items, so inside a scroll view the outer view does the
 * scrolling.
 */
class NoScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // shr 2 keeps the huge AT_MOST size clear of the spec's two mode bits, so all items fit.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
