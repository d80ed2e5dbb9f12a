// Stand-in for the Android support library (recyclerview-v7): GridLayoutManager.
// Lays the items of a RecyclerView out in rows of spanCount equal-width cells.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {

    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    public int[] layoutItems(RecyclerView parent, int widthSpec, int heightSpec) {
        int padW = parent.getPaddingLeft() + parent.getPaddingRight();
        int padH = parent.getPaddingTop() + parent.getPaddingBottom();
        int total = Math.max(0, MeasureSpec.getSize(widthSpec) - padW);
        boolean known = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
        int n = parent.getChildCount();
        int rowTop = 0;
        int maxRight = 0;
        int i = 0;
        while (i < n) {
            // one row: items until the spans are used up
            int rowStart = i;
            int spans = 0;
            int rowHeight = 0;
            int rowRight = 0;
            while (i < n) {
                int size = Math.min(mSpanCount, Math.max(1, mSpanSizeLookup.getSpanSize(i)));
                if (spans > 0 && spans + size > mSpanCount) {
                    break;
                }
                View child = parent.getChildAt(i);
                Rect in = insetsOf(parent, i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int cellLeft = total * spans / mSpanCount;
                int cellWidth = total * (spans + size) / mSpanCount - cellLeft;
                int usedW = in.left + in.right + lp.leftMargin + lp.rightMargin;
                int usedH = padH + in.top + in.bottom + lp.topMargin + lp.bottomMargin;
                int cellSpec = known ? MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                parent.measureItem(child, ViewGroup.getChildMeasureSpec(cellSpec, usedW, lp.width),
                        itemSpec(heightSpec, usedH, lp.height, true));
                int left = (known ? cellLeft : rowRight) + in.left + lp.leftMargin;
                int top = rowTop + in.top + lp.topMargin;
                frameOf(parent, i).set(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, usedH - padH + child.getMeasuredHeight());
                rowRight = left + child.getMeasuredWidth() + lp.rightMargin + in.right;
                maxRight = Math.max(maxRight, rowRight);
                spans += size;
                i++;
            }
            if (i == rowStart) {
                i++;
            }
            rowTop += rowHeight;
        }
        return new int[]{known ? total : maxRight, rowTop};
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
