// Stand-in for the DynamicPagerIndicator library: a tab strip bound to a ViewPager. One tab per page
// titled by the adapter's page title; a tap selects the page, and a line under the current tab
// follows the pager as it scrolls.
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Here the tab text colours, text size and padding and the line's colour and size are fixed, and
 * the layout attributes are passed to LinearLayout but never read. The library instead takes its
 * tab and indicator styling from its own layout attributes.
 */
public class DynamicPagerIndicator extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#FF6A00");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private int currentPosition;
    private float positionOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            currentPosition = position;
            positionOffset = offset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * density);
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(pageListener);
        currentPosition = viewPager.getCurrentItem();
        positionOffset = 0;
        select(currentPosition);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View current = getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = getChildAt(currentPosition + 1);
        if (next != null && positionOffset > 0) {
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        // The line is a third of the tab wide, centred under it.
        float inset = (right - left) / 3;
        float lineHeight = 3 * density;
        canvas.drawRect(left + inset, getHeight() - lineHeight, right - inset, getHeight(), linePaint);
    }
}
