// Stand-in for youth Banner 1.4 (com.youth.banner): shows its images, one page per image made and drawn by the given
// ImageLoader, the current page visible; pages advance every 2 s while shown and on a horizontal swipe, a tap reports
// the current position to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int DELAY_TIME = 2000;

    private ImageLoaderInterface mImageLoader;
    private final List<Object> mImages = new ArrayList<>();
    private OnBannerListener mListener;
    private int mCurrent;
    private float mDownX;
    private final int mTouchSlop;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                show(mCurrent + 1);
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) mImages.addAll(imageUrls);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        removeCallbacks(mAutoPlay);
        removeAllViews();
        mCurrent = 0;
        for (Object path : mImages) {
            View page = mImageLoader.createImageView(getContext());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImageLoader.displayImage(getContext(), path, page);
        }
        show(0);
        // The delay is fixed at DELAY_TIME here, because this stub has no setDelayTime or
        // isAutoPlay as youth Banner has.
        if (isAttachedToWindow()) postDelayed(mAutoPlay, DELAY_TIME);
        return this;
    }

    private void show(int position) {
        int count = getChildCount();
        if (count == 0) return;
        // Pages are only shown or hidden, with no slide animation, unlike youth Banner, which
        // pages through a ViewPager. The double modulo wraps both ways: with 3 pages, position 3
        // gives 0 and position -1 gives 2.
        mCurrent = (position % count + count) % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == mCurrent ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mAutoPlay);
        postDelayed(mAutoPlay, DELAY_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                removeCallbacks(mAutoPlay);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    show(dx < 0 ? mCurrent + 1 : mCurrent - 1);
                } else if (mListener != null && getChildCount() > 0) {
                    mListener.OnBannerClick(mCurrent);
                }
                postDelayed(mAutoPlay, DELAY_TIME);
                return true;
            case MotionEvent.ACTION_CANCEL:
                postDelayed(mAutoPlay, DELAY_TIME);
                return true;
        }
        return true;
    }
}
