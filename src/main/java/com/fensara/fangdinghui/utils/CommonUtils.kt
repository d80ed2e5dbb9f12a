package com.fensara.fangdinghui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object CommonUtils {
    /**
     * Draws the view into a new bitmap; a view that has not been laid out yet is measured and laid
     * out at its wanted size first.
     */
    @JvmStatic
    fun getViewBitmap(view: View): Bitmap {
        if (view.width <= 0 || view.height <= 0) {
            // UNSPECIFIED lets the view pick its own wanted size, with no parent limit.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // At least 1×1, because createBitmap throws on a zero size.
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
