/*
 * Shows the logged-in user's share history as a paged list of per-day summaries. init finds the
 * views, styles the title bar and installs an adapter, then initData loads page one. A non-empty
 * first page replaces the list and reinstalls the adapter; an empty one shows the empty state.
 * Pull-to-refresh and the state view's retry both restart at page one. Load-more calls load, which
 * appends later pages to the same list until an empty page sets pageEnd. The page counter, pageEnd
 * and records are shared by both load paths.
 */
package com.obnelia.app.core.view.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.data.model.ShareRecordDay;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.share.adapter.ShareDayAdapter;
import com.obnelia.app.core.view.share.presenter.SharePresenter;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

public class ShareListFragment extends BaseFragment {

    private TextView title;
    private ImageView back;

    private CustomRecyclerView recyclerView;

    //列表页数
    private int page = 1;
    /**
     * 是否是最后一页
     */
    private boolean pageEnd = false;

    /**
     * Rows the adapter displays. The adapter keeps this same list object, so load() can append to
     * it and notify. initData assigns a new list instead, which is why it has to build a new
     * adapter.
     */
    private List<ShareRecordDay> records = new ArrayList<>();

    private ShareDayAdapter adapter;

    private SharePresenter presenter = new SharePresenter();

    /**
     * Called once from initView. The list and its refresh and load-more listeners are wired before
     * the first request is sent.
     */
    private void init() {
        recyclerView = findViewById(R.id.list);
        title = findViewById(R.id.tv_title);
        back = findViewById(R.id.iv_back);

        title.setTextColor(ColorUtils.getColor(R.color.white));

        back.setImageResource(R.mipmap.ic_actionbar_back_white);

        initActionBackBarAndTitle("历史明细", true);
        initList();
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Refresh restarts paging. Page and pageEnd are reset before the request, so load-more
        // works again even after an earlier page came back empty.
        page = 1;
        pageEnd = false;
        // When not logged in, no request is made and the view keeps whatever state it already
        // shows.
        if (UserManager.getInstance().isLogin()) {
            presenter.loadRecords(page, new SharePresenter.ShareListCallback() {
                @Override
                public void onSuccess(List<ShareRecordDay> days) {
                    if (null != days && days.size() > 0) {
                        // The returned list replaces records rather than being copied into it, so
                        // initList runs again to bind a fresh adapter to the new list object.
                        records = days;
                        initList();
                        showSuccess();
                    } else {
                        // An empty or null first page shows the empty state and leaves the old
                        // records and adapter in place.
                        showEmptyDataWhite();
                    }
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    private void initList() {
        adapter = new ShareDayAdapter(activity, records);
        recyclerView.setAdapter(adapter, new LinearLayoutManager(activity));

        // These listeners are installed again each time initList runs, replacing the previous
        // ones.
        recyclerView.setListener(new CustomRecyclerView.RecyclerListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                initData();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                if (!pageEnd) {
                    // The page is advanced before the request and goes back on error, so a failed
                    // page is asked for again on the next load-more.
                    page++;
                    load();
                }
            }

            @Override
            public void onStateChanged(int mode) {

            }
        }, true);
    }

    /**
     * Fetches the current page and appends it. An empty result marks the end, so later load-more
     * calls do nothing until a refresh. Example: pages 1 and 2 are full and page 3 is empty, so
     * pageEnd becomes true and page stays at 3.
     */
    private void load() {
        if (UserManager.getInstance().isLogin()) {
            presenter.loadRecords(page, new SharePresenter.ShareListCallback() {
                @Override
                public void onSuccess(List<ShareRecordDay> days) {
                    if (null != days && days.size() > 0) {
                        records.addAll(days);
                        // Enough for the new rows to show, because the adapter holds the same list
                        // that was just appended to.
                        adapter.notifyDataSetChanged();
                    } else {
                        pageEnd = true;
                    }
                }

                @Override
                public void onError(String error) {
                    // Example: a failed request for page 3 sets page back to 2. The guard keeps
                    // page from going below 1.
                    if (page > 1) {
                        page--;
                    }
                    // Load-more failures only show a toast. The rows already loaded stay visible
                    // instead of being swapped for the error state.
                    ToastUtils.showError(error);
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_list_main;
    }

    @Override
    public int getContentResId() {
        return R.id.list;
    }

    public static ShareListFragment newInstance() {
        ShareListFragment fragment = new ShareListFragment();
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // Retry from the state view reloads from page one, just like pull-to-refresh.
        initData();
    }

}
