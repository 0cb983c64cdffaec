package com.obnelia.app.widget.recycleview;

import android.support.v7.widget.RecyclerView;

public class RecyclerUtils {

    /**
     * True when the list cannot scroll further down. Unless evenIfNotScrolling, it must also have
     * just moved down (dy > 0), so a list shorter than the screen does not count.
     */
    public static boolean isScrolledToBottom(RecyclerView recyclerView, int dy, boolean evenIfNotScrolling) {
        // A null list never counts as at the bottom.
        if (recyclerView == null) {
            return false;
        }
        return (dy > 0 || evenIfNotScrolling) && !recyclerView.canScrollVertically(1);
    }

    /**
     * Same as isScrolledToBottom.
     */
    public static boolean isAtBottom(RecyclerView recyclerView, int dy, boolean evenIfNotScrolling) {
        return isScrolledToBottom(recyclerView, dy, evenIfNotScrolling);
    }
}
