/*
 * Maps each vertical offset reported by an AppBarLayout to EXPANDED, COLLAPSED or IDLE, and calls
 * the abstract onStateChanged only when that state differs from the previous one.
 */
package com.obnelia.app.widget.appbar;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        /**
         * 完全展开
         */
        EXPANDED,
        /**
         * 完全收起
         */
        COLLAPSED,
        /**
         * 中间状态
         */
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle range gives no callback, while a first
     * offset of 0 or a full collapse does.
     */
    private AppBarState state = AppBarState.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            state = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            state = AppBarState.COLLAPSED;
        } else {
            if (state != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            state = AppBarState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
}
