/*
 * Mirrors a ViewPager as a row of TextView tabs built from the adapter's page titles, with an
 * indicator bar drawn under the current tab. An inner PageListener keeps three values in step with
 * the pager. currentPosition and currentOffset drive the bar and the scroll during swipes, and
 * selectedPosition drives the text colour. After a rebuild, scrolling waits for the next layout
 * via scrollPending. Callers attach a pager with setViewPager, call notifyDataSetChanged when
 * pages change, and may add a delegate that receives each pager event after the strip has updated.
 */
package com.mirivan.mhwjs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling row of page titles for a ViewPager, with a line under the selected tab.
 */
public class PagerSlidingTabStrip_2 extends HorizontalScrollView {

    /**
     * This is the scroll view's only child. Tab i is child i, which is how page positions map to
     * tab views.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;

    /**
     * The page at the bar's left side during a swipe. Together with currentOffset in [0, 1), it
     * places the bar between this tab and the next.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * The tab drawn in selectedTextColor. It changes in onPageSelected, which can fire before the
     * swipe settles.
     */
    private int selectedPosition;
    /**
     * Set by notifyDataSetChanged and cleared in onLayout once tabs exist, so the first scroll
     * uses measured tab widths.
     */
    private boolean scrollPending;

    private int textColor = 0xff666666;
    private int selectedTextColor = 0xff000000;
    private int textSizeSp = 14;
    private int tabPaddingTopDp = 0;
    private int tabPaddingBottomDp = 0;
    /**
     * Converted to pixels once in the constructor. Top and bottom padding, by contrast, stay in dp
     * and are converted on every style update.
     */
    private final int tabPaddingSide;
    private final int indicatorHeight;

    public PagerSlidingTabStrip_2(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the full width when the tabs are narrower than
        // the view. setWillNotDraw(false) is needed for onDraw to run, because a ViewGroup skips
        // its own drawing by default.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

        tabPaddingSide = dp(12);
        indicatorHeight = dp(3);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(0xff000000);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching the listener from the old pager stops that pager from moving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        // Rebuilds the tabs at once from the new pager's adapter, or leaves the row empty when
        // pager is null.
        notifyDataSetChanged();
    }

    /**
     * Only one delegate is held, and a new call replaces the previous one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        int current = pager == null ? 0 : pager.getCurrentItem();
        // Clamps a stale current item into range. For example, item 5 with 3 pages gives 2, and 0
        // pages gives 0.
        if (current >= count) {
            current = Math.max(0, count - 1);
        }
        selectedPosition = current;
        currentPosition = current;
        currentOffset = 0f;
        updateTabStyles();
        // The scroll is deferred to onLayout because the new tabs have no widths yet.
        scrollPending = true;
        requestLayout();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Selection goes through the pager, and the pager's callbacks then restyle and
                    // scroll this strip.
                    pager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // Only the colour marks the selected tab; size and padding are the same for every tab.
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            tab.setPadding(tabPaddingSide, dp(tabPaddingTopDp), tabPaddingSide, dp(tabPaddingBottomDp));
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab: its left edge plus the swipe fraction of its width, minus half the
        // leftover view width. Example: view 400, tab left 300, width 100, offset 0 gives 300 -
        // 150 = 150. HorizontalScrollView.scrollTo clamps values outside the scroll range.
        int x = tabsContainer.getLeft() + tab.getLeft() + (int) (offset * tab.getWidth())
                - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once after each notifyDataSetChanged, on the first layout that has tabs.
        if (scrollPending && tabsContainer.getChildCount() > 0) {
            scrollPending = false;
            scrollToChild(currentPosition, currentOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Interpolates toward the next tab. For example, lefts 0 and 120 at offset 0.5 give 60, so
        // the bar slides and resizes with the swipe.
        if (currentOffset > 0f && next != null) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Tab coordinates are relative to the container, so the container's left is added to draw
        // in this view's coordinates.
        int offsetX = tabsContainer.getLeft();
        int height = getHeight();
        // The bar fills the bottom indicatorHeight pixels. Because it is drawn in content
        // coordinates, it scrolls together with the tabs.
        canvas.drawRect(offsetX + left, height - indicatorHeight, offsetX + right, height, indicatorPaint);
    }

    public void setTextColor(int color) {
        // Style setters restyle the existing tabs at once. Tabs built later get the same values
        // from notifyDataSetChanged.
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int sp) {
        textSizeSp = sp;
        updateTabStyles();
    }

    public void setTabPaddingTop(int dp) {
        // Takes dp and stores it unconverted; updateTabStyles turns it into pixels.
        tabPaddingTopDp = dp;
        updateTabStyles();
    }

    public void setTabPaddingBottom(int dp) {
        tabPaddingBottomDp = dp;
        updateTabStyles();
    }

    private int dp(int dp) {
        // applyDimension returns a float, and the cast truncates it. For example, 3 dp at density
        // 1.5 gives 4.5, stored as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page left of the swipe and positionOffset its fraction toward the
            // next page, so the strip scrolls and the bar moves on every frame.
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            // During a swipe currentOffset is non-zero and onPageScrolled already moves the bar,
            // so the direct jump is skipped.
            if (currentOffset == 0f) {
                // No scroll in progress (e.g. setCurrentItem without smooth scroll): follow directly.
                currentPosition = position;
                scrollToChild(position, 0f);
                invalidate();
            }
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At idle the strip snaps to the pager's item with offset 0, removing any fraction
            // left from the last scroll frame.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentOffset = 0f;
                scrollToChild(currentPosition, 0f);
                invalidate();
            }
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
