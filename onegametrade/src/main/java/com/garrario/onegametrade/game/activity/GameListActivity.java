/*
 * Shows a paged, pull-to-refresh list of game listings whose source is chosen by an int type
 * passed in the launching intent. The type picks the title and which presenter call loads a page:
 * type 3 uses indexMore2 with only the page, and any other type uses indexMore with the type and
 * the page. The first load, refresh and load-more all share the page field and only send requests.
 * A single LiveObserver receives every result and decides whether to replace the list, append to
 * it or end paging.
 */
package com.garrario.onegametrade.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.game.adapter.GameListAdapter1;
import com.garrario.onegametrade.game.bean.GameListBean;
import com.garrario.onegametrade.game.presenter.GameListPresenter;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.List;

public class GameListActivity extends BaseTitleActivity<GameListPresenter> {
    /**
     * Source selector read from the intent in initData; it is -1 when the extra is absent, which
     * gives the fallback title and goes to indexMore.
     */
    private int type;
    /**
     * 1-based number of the latest requested page. Refresh resets it to 1, load-more raises it
     * before asking, and an unusable later page lowers it back.
     */
    private int page = 1;
    private RecyclerView mRecyclerView;
    private GameListAdapter1 adapter1;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Puts the type under the "type" key, the same key initData reads back.
     */
    public static void toActivity(Context context, int type) {
        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public String getTitleName() {
        // The title follows type, so it is right only once initData has set it. Values other than
        // 1, 2 or 3 fall through to the fallback text.
        switch (type) {
            case 1:
                return "今日上新";
            case 2:
                return "真香推荐";
            case 3:
                return "爆品推荐";
        }
        return "标题";
    }

    @Override
    public GameListPresenter getPersenter() {
        return new GameListPresenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter1 = new GameListAdapter1(R.layout.item_game_account);
        mRecyclerView.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens details by cid when present, otherwise by unid. An item with neither only
                // shows a toast.
                GameListBean bean = (GameListBean) adapter.getItem(position);
                if (!TextUtils.isEmpty(bean.getCid())) {
                    GameDetailsActivity.toActivityForCid(mContext, bean.getCid());
                } else if (!TextUtils.isEmpty(bean.getUnid())) {
                    GameDetailsActivity.toActivityForUid(mContext, bean.getUnid());
                } else {
                    ToastUtils.show("id is null");
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the observer replace the whole list instead of appending to
                // it.
                page = 1;
                if (type == 3) {
                    mPersenter.indexMore2(page);
                } else {
                    mPersenter.indexMore(type, page);
                }
            }
        });
        adapter1.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so the observer sees the page the result belongs to;
                // after page 1 has loaded, the next load-more asks for page 2.
                page++;
                if (type == 3) {
                    mPersenter.indexMore2(page);
                } else {
                    mPersenter.indexMore(type, page);
                }
            }
        });
        // One observer serves the first load, refresh and load-more alike, so it tells them apart
        // only by the current page.
        mPersenter.observe(new LiveObserver<List<GameListBean>>() {
            @Override
            public void onSuccess(BaseResult<List<GameListBean>> result) {
                // Both indicators stop first, for every result, so a failed or ignored response
                // never leaves a spinner running.
                mRefreshLayout.setRefreshing(false);
                adapter1.getLoadMoreModule().loadMoreComplete();
                // Only an ok result numbered 1 touches the list; any other leaves the data as it
                // is and takes a later page back, so the next load-more asks for it again.
                if (result.getNum() == 1 && result.isOk()) {
                    // Page 1 replaces the list, which drops earlier pages after a refresh.
                    if (page == 1) {
                        adapter1.setList(result.getData());
                    } else {
                        if (result.hasData()) {
                            adapter1.addData(result.getData());
                        } else {
                            // An empty later page marks the end of paging, so load-more stops
                            // firing. Page stays at the empty page's number.
                            adapter1.getLoadMoreModule().loadMoreEnd();
                            return;
                        }
                    }
                } else if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to -1 when the extra is missing.
        if (getIntent() != null)
            type = getIntent().getIntExtra("type", -1);
    }

    @Override
    public void loadData() {
        // Marks the screen loaded, then requests the current page, which is 1 on first entry, the
        // same way refresh does.
        loadSuccess();
        if (type == 3) {
            mPersenter.indexMore2(page);
        } else {
            mPersenter.indexMore(type, page);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_game_list;
    }
}
