// Stand-in for the Android support library (recyclerview-v7): LinearLayoutManager.
// Lays the items of a RecyclerView out in one vertical column or one horizontal row.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false);
    }

    @Override
    public int[] layoutItems(RecyclerView parent, int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int padW = parent.getPaddingLeft() + parent.getPaddingRight();
        int padH = parent.getPaddingTop() + parent.getPaddingBottom();
        int along = 0;
        int across = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect in = insetsOf(parent, i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int usedW = padW + in.left + in.right + lp.leftMargin + lp.rightMargin;
            int usedH = padH + in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            parent.measureItem(child, itemSpec(widthSpec, usedW, lp.width, !vertical),
                    itemSpec(heightSpec, usedH, lp.height, vertical));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Rect f = frameOf(parent, i);
            if (vertical) {
                int top = along + in.top + lp.topMargin;
                f.set(in.left + lp.leftMargin, top, in.left + lp.leftMargin + w, top + h);
                along = f.bottom + lp.bottomMargin + in.bottom;
                across = Math.max(across, usedW - padW + w);
            } else {
                int left = along + in.left + lp.leftMargin;
                f.set(left, in.top + lp.topMargin, left + w, in.top + lp.topMargin + h);
                along = f.right + lp.rightMargin + in.right;
                across = Math.max(across, usedH - padH + h);
            }
        }
        return vertical ? new int[]{across, along} : new int[]{along, across};
    }
}
