/*
 * Shows the user's game gift packs as a paged list with pull-to-refresh and load-more. One page
 * counter is shared by the refresh listener, the load-more listener and the observer. Refresh sets
 * it to 1, and load-more raises it before each request. The observer reads it to choose between
 * replacing the list and appending to it, and lowers it again when a later page fails. loadData
 * fetches the current page, which is 1 on first start.
 */
package com.garrario.onegametrade.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.me.adapter.MyCardAdapter;
import com.garrario.onegametrade.me.bean.UserCardBean;
import com.garrario.onegametrade.me.presenter.MyCardPresenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.List;

/**
 * 我的游戏礼包
 */
public class MyCardActivity extends BaseTitleActivity<MyCardPresenter> {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyCardAdapter adapter;
    /**
     * 1-based; must be set before each request, because the observer reads it to decide whether a
     * reply replaces or extends the list.
     */
    private int page = 1;

    public static void toActivity(Context context) {
        if (MMkvUtils.isLogin()) {
            context.startActivity(new Intent(context, MyCardActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public MyCardPresenter getPersenter() {
        return new MyCardPresenter(mActivity);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_card;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyCardAdapter(R.layout.item_my_card_title);
        mRecyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.ep_msg)).setText("暂无内容");
        // Shown by the adapter whenever the list holds no items, for example after a page-1 reply
        // with no data.
        adapter.setEmptyView(emptyView);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                page = 1;
                mPersenter.getData(page);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request and rolled back when it fails, so the next
                // load-more asks for the failed page again.
                page++;
                mPersenter.getData(page);
            }
        });

        mPersenter.observe(new LiveObserver<List<UserCardBean>>() {
            @Override
            public void onSuccess(BaseResult<List<UserCardBean>> baseResult) {
                // Both indicators are cleared on every reply, success or failure, so neither
                // spinner stays stuck after an error.
                mRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                if (baseResult.isOk()) {
                    if (page == 1) {
                        // Page 1 replaces the whole list, which drops items left from before a
                        // pull-to-refresh.
                        adapter.setList(baseResult.getData());
                    } else {
                        if (baseResult.hasData()) {
                            adapter.addData(baseResult.getData());
                        } else {
                            // An empty later page marks the end so load-more stops firing; for
                            // example, full pages 1 and 2 then an empty page 3 ends loading with
                            // the counter left at 3, until a refresh resets it.
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                } else if (page > 1) {
                    // A failed page 3 puts the counter back to 2; a failed page 1 leaves it at 1,
                    // so it never drops below 1.
                    page--;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        loadSuccess();
        // Runs after loadSuccess, so the screen shows right away while page 1 loads.
        mPersenter.getData(page);
    }

    @Override
    public String getTitleName() {
        return "我的游戏礼包";
    }
}
