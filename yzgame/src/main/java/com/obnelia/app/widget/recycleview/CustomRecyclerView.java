/*
 * A SwipeRefreshLayout that builds and holds its own RecyclerView and reports refreshes, scrolls
 * and end-of-list paging to one RecyclerListener. The pull gesture stays off until a listener is
 * set. Scroll callbacks record whether the latest downward move reached the end, and when
 * scrolling then goes idle with paging on, onLoadMore is called. The listener is also handed to
 * the adapter as its itemClickListener, whichever of setAdapter and setRecyclerListener runs
 * first.
 */
package com.obnelia.app.widget.recycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 带下拉刷新、上拉加载更多的 RecyclerView
 */
public class CustomRecyclerView extends SwipeRefreshLayout {

    /** onStateChanged: a pull to refresh started. */
    public static final int MODE_REFRESH = 1;
    /** onStateChanged: the next page is asked for. */
    public static final int MODE_LOAD_MORE = 2;

    /**
     * onRefresh and onLoadMore are required; the others are optional hooks.
     */
    public abstract static class RecyclerListener {
        public abstract void onRefresh();

        public abstract void onLoadMore();

        public void onScrolled(int dy) {
        }

        public void onScrollStateChanged(int newState) {
        }

        public void onStateChanged(int mode) {
        }

        public void onItemClick(int position) {
        }
    }

    /**
     * Subclasses implement one pair: onCreateItemViewHolder/onBindItemViewHolder or
     * onCreateItemHolder/onBindItemHolder.
     */
    public abstract static class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /** Set by the list's listener; rows report clicks to it. */
        protected RecyclerListener itemClickListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindItemViewHolder(holder, position);
        }

        /**
         * By default this hands off to the second pair, so a subclass that overrides neither
         * create method ends up in onCreateItemHolder.
         */
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return onCreateItemHolder(parent, viewType);
        }

        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindItemHolder(holder, position);
        }

        public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            // Reached only when a subclass overrides neither create method. The message names that
            // subclass.
            throw new IllegalStateException(getClass().getName() + " creates no view holder");
        }

        /**
         * Binding does nothing by default, so a row keeps whatever its holder was created with.
         */
        public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    private final RecyclerView recyclerView;
    private CustomRecyclerAdapter adapter;
    private RecyclerListener listener;
    private boolean loadMoreEnabled;
    /**
     * Rewritten on every scroll callback. It is true only when the latest move was downward and
     * reached the end, and it is read when scrolling stops.
     */
    private boolean atBottom;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pull to refresh stays off until setRecyclerListener passes a non-null listener.
        setEnabled(false);
        setOnRefreshListener(() -> {
            // The spinner is cleared at once, so the layout never shows its own spinner while the
            // listener reloads.
            setRefreshing(false);
            if (listener != null) {
                // onStateChanged runs before onRefresh, so the listener knows the mode before it
                // starts loading.
                listener.onStateChanged(MODE_REFRESH);
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Uses only this move's dy. A list shorter than the view cannot move down, so it
                // never counts as at the bottom and never pages.
                atBottom = RecyclerUtils.isScrolledToBottom(rv, dy, false);
                if (listener != null) {
                    listener.onScrolled(dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (listener == null) {
                    return;
                }
                listener.onScrollStateChanged(newState);
                // The next page is asked for once the list stops at its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && atBottom && loadMoreEnabled) {
                    // Cleared so that a later idle with no new move to the end does not ask for
                    // the same page again.
                    atBottom = false;
                    listener.onStateChanged(MODE_LOAD_MORE);
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(CustomRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        // Passes the current listener, which may be null. setRecyclerListener updates it later if
        // the adapter is already set.
        adapter.itemClickListener = listener;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pull to refresh is on once a listener is set; loadMore turns on paging at the list's end.
     */
    public void setRecyclerListener(RecyclerListener listener, boolean loadMore) {
        this.listener = listener;
        this.loadMoreEnabled = loadMore;
        if (adapter != null) {
            adapter.itemClickListener = listener;
        }
        // Passing null as the listener turns the pull gesture off again.
        setEnabled(listener != null);
    }

    public void setListener(RecyclerListener listener, boolean loadMore) {
        setRecyclerListener(listener, loadMore);
    }
}
