// Stand-in for FlycoDialog (com.flyco.dialog): a popup whose view comes from onCreatePopupView(), shown next to its
// anchor view (below it for Gravity.BOTTOM, above it otherwise), centred on the anchor when alignCenter is set.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {

    protected View mAnchorView;
    protected int mPopupGravity = Gravity.BOTTOM;
    protected boolean mAlignCenter;

    public BasePopup(Context context) {
        super(context);
        mWidthScale = 0;
    }

    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        mPopupGravity = gravity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T alignCenter(boolean alignCenter) {
        mAlignCenter = alignCenter;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAnchorView == null) return;
        int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = mAlignCenter
                ? location[0] + (mAnchorView.getWidth() - mContentView.getMeasuredWidth()) / 2
                : location[0];
        params.y = mPopupGravity == Gravity.BOTTOM
                ? location[1] + mAnchorView.getHeight()
                : location[1] - mContentView.getMeasuredHeight();
        getWindow().setAttributes(params);
    }
}
