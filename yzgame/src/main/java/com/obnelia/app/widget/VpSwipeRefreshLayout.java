/*
 * Adjusts SwipeRefreshLayout's interception so that a sideways drag inside it, such as a pager
 * swipe, is left to the child. Each gesture's start point is recorded on down. Once a move has
 * gone farther sideways than the touch slop and farther sideways than it went vertically, no later
 * move of that gesture is intercepted. Up and cancel clear the flag for the next gesture.
 */
package com.obnelia.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新，横向滑动(ViewPager、Banner)时不拦截
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX, startY;
    private boolean horizontalDrag;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop in pixels for this display. Movement within it counts as jitter, not a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    // The gesture stays with the child even if it later turns downward.
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // A drag that is more sideways than down belongs to the child.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        // Down, up and non-horizontal moves still reach the parent logic, which decides whether a
        // pull to refresh starts.
        return super.onInterceptTouchEvent(ev);
    }
}
