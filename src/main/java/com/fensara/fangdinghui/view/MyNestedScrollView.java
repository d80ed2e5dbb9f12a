/*
 * Forwards each onScrollChanged call to the one listener set through setScrollViewListener, after
 * the platform has handled it. With no listener set, the view scrolls as usual and reports
 * nothing.
 */
package com.fensara.fangdinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports every scroll change to its ScrollViewListener.
 */
public class MyNestedScrollView extends ScrollView {

    /**
     * Only one listener is held: setting another replaces it, and setting null turns reporting
     * off.
     */
    private ScrollViewListener scrollViewListener;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyNestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
