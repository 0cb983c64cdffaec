/*
 * A NestedScrollView that reports each scroll change as a position delta to one optional listener,
 * in addition to the platform's own scroll-change callback.
 */
package com.obnelia.app.widget.recycleview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 可监听滚动距离的 NestedScrollView，内嵌 RecyclerView 使用
 */
public class RecyclerScrollView extends NestedScrollView {

    public interface OnScrollListener {
        /** Distance scrolled since the last call. */
        void onScroll(int dx, int dy);
    }

    private OnScrollListener onScrollListener;

    public RecyclerScrollView(Context context) {
        super(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Works next to setOnScrollChangeListener; neither replaces the other.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        // Only one listener is kept. Passing null stops the reports.
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass call comes first, so the platform's scroll-change listener hears of the
        // change before this one.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Each delta is the new position minus the old one. Moving from top 120 to 150 reports
            // dy 30, and scrolling back up gives negative values.
            onScrollListener.onScroll(l - oldl, t - oldt);
        }
    }
}
