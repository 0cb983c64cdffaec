/*
 * Shows a paged, pull-to-refresh list of games for one genre and opens the account page for the
 * game that is tapped. initView builds the list, its empty view and the listeners, and registers
 * one observer on the presenter. loadData, the refresh listener and load-more all call getData
 * with the shared page counter. The observer reads that same counter to decide whether to replace
 * the list, append to it or end paging. A failed later page steps the counter back.
 */
package com.garrario.onegametrade.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseFragment;
import com.garrario.onegametrade.game.activity.GameAccountActivity;
import com.garrario.onegametrade.game.adapter.GameAdapter;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.game.presenter.AllGamePresenter;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.List;

public class AllGameFragment extends BaseFragment<AllGamePresenter> {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private GameAdapter adapter;
    /**
     * Starts at 1 and is shared by the three request paths and the observer. The observer uses it
     * to tell a first page, which is replaced, from a later one, which is appended.
     */
    private int page = 1;
    /**
     * Can be null. loadData and the refresh listener then make no request, and load-more never
     * fires on the empty list. Kept in the arguments too, so a page the framework rebuilds after a
     * restore gets it back.
     */
    private GenerBean data;

    public AllGameFragment() {
    }

    /**
     * Stores the genre both in the field and in the arguments bundle under the key "data".
     */
    public AllGameFragment(GenerBean data) {
        this.data = data;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        setArguments(bundle);
    }

    @Override
    protected void initView() {
        // Reads the genre back from the arguments, so a fragment made with the no-argument
        // constructor still finds it when the arguments were saved.
        if (getArguments() != null) {
            data = (GenerBean) getArguments().getSerializable("data");
        }
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        adapter = new GameAdapter(R.layout.item_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.ep_msg)).setText("暂无内容");
        adapter.setEmptyView(emptyView);
        // The cast assumes every adapter item is a GameListForGenerBean, which is what the
        // observer fills it with.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GameListForGenerBean item = (GameListForGenerBean) adapter.getItem(position);
                GameAccountActivity.toActivity(mContext, item);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (data != null) {
                    // Going back to page 1 makes the observer replace the list instead of
                    // appending the refreshed results.
                    page = 1;
                    mPersenter.getData(page, data.getGenre_id());
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page goes up before the request and goes back down when the load fails, so
                // the next load-more asks for the same page again.
                page++;
                mPersenter.getData(page, data.getGenre_id());
            }
        });


        mPersenter.observe(new LiveObserver<List<GameListForGenerBean>>() {
            @Override
            public void onSuccess(BaseResult<List<GameListForGenerBean>> result) {
                // Both the refresh spinner and the load-more state are cleared first on every
                // result, success or failure, so neither stays stuck.
                refreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                if (result.isOk()) {
                    loadSuccess();
                    // For example, page 1 replaces the whole list through setList. Page 3 with
                    // data appends it. Page 3 with no data calls loadMoreEnd, which stops further
                    // load-more calls.
                    if (page == 1) {
                        adapter.setList(result.getData());
                    } else {
                        if (result.hasData()) {
                            adapter.addData(result.getData());
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else {
                    // A failed first page leaves the counter at 1, so it never drops to 0.
                    if (page > 1) {
                        page--;
                    }
                    loadFailure();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (data != null) {
            // Shows the spinner before the request; the observer hides it when the result arrives.
            refreshLayout.setRefreshing(true);
            mPersenter.getData(page, data.getGenre_id());
        }
    }

    @Override
    public AllGamePresenter getPersenter() {
        // The presenter is built on the host activity, not on the fragment's context.
        return new AllGamePresenter(mActivity);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_all_game;
    }
}
