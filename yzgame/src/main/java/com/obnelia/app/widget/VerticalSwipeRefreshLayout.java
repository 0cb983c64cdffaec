package com.obnelia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新，只在指定的滚动子控件到顶时触发
 */
public class VerticalSwipeRefreshLayout extends VpSwipeRefreshLayout {

    private View scrollUpChild;

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child whose scroll position decides whether a pull refreshes; it need not be the
     * direct child.
     */
    public void setScrollUpChild(View view) {
        scrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollUpChild != null) {
            // -1 asks about scrolling upward; true means the child is not at its top, so the pull
            // scrolls it and does not refresh.
            return scrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
