// Stand-in for Google's flexbox-layout: FlexboxLayoutManager (row direction, wrapping).
// Lays the items of a RecyclerView out left to right and starts a new line when the next item does not fit.
package com.google.android.flexbox;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    public FlexboxLayoutManager() {
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int[] layoutItems(RecyclerView parent, int widthSpec, int heightSpec) {
        int padW = parent.getPaddingLeft() + parent.getPaddingRight();
        int padH = parent.getPaddingTop() + parent.getPaddingBottom();
        boolean bounded = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
        int avail = MeasureSpec.getSize(widthSpec) - padW;
        int x = 0;
        int lineTop = 0;
        int lineHeight = 0;
        int maxRight = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect in = insetsOf(parent, i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int usedW = padW + in.left + in.right + lp.leftMargin + lp.rightMargin;
            int usedH = padH + in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            parent.measureItem(child, itemSpec(widthSpec, usedW, lp.width, false),
                    itemSpec(heightSpec, usedH, lp.height, true));
            int outerW = usedW - padW + child.getMeasuredWidth();
            int outerH = usedH - padH + child.getMeasuredHeight();
            if (bounded && x > 0 && x + outerW > avail) {
                lineTop += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            int left = x + in.left + lp.leftMargin;
            int top = lineTop + in.top + lp.topMargin;
            // Items keep their measured height, whereas FlexboxLayoutManager's default stretch
            // alignment grows each item to its line's height.
            frameOf(parent, i).set(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += outerW;
            lineHeight = Math.max(lineHeight, outerH);
            maxRight = Math.max(maxRight, x);
        }
        return new int[]{maxRight, lineTop + lineHeight};
    }
}
