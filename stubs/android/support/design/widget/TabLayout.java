// Stand-in for the Android support design library: TabLayout.
// A row of tabs; set up with a ViewPager it shows the pager's page titles, follows its current
// page and switches the pager to a tab when the tab is clicked.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout here, unlike the library's TabLayout, which is a HorizontalScrollView; the
 * tabs share the width equally by weight and never scroll.
 */
public class TabLayout extends LinearLayout {

    /**
     * Tab and indicator colours are fixed here whatever the layout attributes say, unlike the
     * library, which reads them from tabTextColor, tabSelectedTextColor and tabIndicatorColor.
     */
    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#E53935");

    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelected;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final Paint mIndicatorPaint = new Paint();
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < mTabs.size()) {
                selectTab(mTabs.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (mSelected == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        mTabs.clear();
        removeAllViews();
        mSelected = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.registerDataSetObserver(mAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            Tab tab = newTab();
            tab.setText(mPagerAdapter.getPageTitle(i));
            addTab(tab);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() < mTabs.size()) {
            selectTab(mTabs.get(mViewPager.getCurrentItem()));
        }
    }

    void selectTab(Tab tab) {
        if (mSelected != tab) {
            if (mSelected != null) {
                mSelected.mView.setSelected(false);
                mSelected.mView.setTextColor(TEXT_COLOR);
                mSelected.mView.setTypeface(Typeface.DEFAULT);
            }
            mSelected = tab;
            tab.mView.setSelected(true);
            tab.mView.setTextColor(SELECTED_COLOR);
            // The selected tab turns bold in this stub; the library's TabLayout changes only its
            // colour state.
            tab.mView.setTypeface(Typeface.DEFAULT_BOLD);
            invalidate();
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected != null) {
            View v = mSelected.mView;
            float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            canvas.drawRect(v.getLeft(), getHeight() - h, v.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    public final class Tab {
        int mPosition = -1;
        final TextView mView;

        Tab() {
            // Each tab is a bare TextView here, where the library wraps the text and icon in a tab
            // view of its own.
            mView = new TextView(getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setTextColor(TEXT_COLOR);
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mView.getText();
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mSelected == this;
        }

        public void select() {
            selectTab(this);
        }
    }
}
