/*
 * Shows a paged list of accounts for one game, which arrives as a serializable extra, and lets the
 * user sort it newest-first or by pay total. Swipe refresh, load more, the two sort tabs and the
 * first load all call the presenter's getData with the game id, the current orderby and the page
 * field. A single observer registered in initView handles every response. It reads the shared page
 * field to decide whether to replace the list or append to it, so each caller must set page before
 * it sends the request. Tapping a row opens GameDetailsActivity by cid or, failing that, by unid.
 */
package com.garrario.onegametrade.game.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garrario.library.utils.ResCompat;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.game.adapter.GameAccountAdapter;
import com.garrario.onegametrade.game.bean.DcGameBean;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.game.presenter.GameAccountPersenter;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.view.RecyclerView;

import java.util.List;

public class GameAccountActivity extends BaseTitleActivity<GameAccountPersenter> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GameAccountAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; when page is 1 the response replaces the list, and any
     * higher value appends to it.
     */
    private int page = 1;
    private TextView mTvMostNew;
    private TextView mTvMostKe;
    private GameListForGenerBean gameBean;
    /**
     * Only "new" and "paytotal" are ever assigned; changeOrderby treats any value other than "new"
     * as the pay-total tab.
     */
    private String orderby = "new"; //排序 new/paytotal

    /**
     * The bean goes under the "gameBean" key, which initData reads back with getSerializableExtra.
     */
    public static void toActivity(Context context, GameListForGenerBean bean) {
        Intent intent = new Intent(context, GameAccountActivity.class);
        intent.putExtra("gameBean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_game_account;
    }

    @Override
    public String getTitleName() {
        // A fixed title is used while gameBean is still null.
        return gameBean == null ? "标题" : gameBean.getGamename();
    }

    @Override
    public GameAccountPersenter getPersenter() {
        return new GameAccountPersenter(mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        mTvMostNew = findViewById(R.id.tv_most_new);
        mTvMostKe = findViewById(R.id.tv_most_ke);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GameAccountAdapter(R.layout.item_game_account);
        recyclerView.setAdapter(adapter);
        mTvMostNew.setOnClickListener(this::onClick);
        mTvMostKe.setOnClickListener(this::onClick);

        // The adapter shows this view in place of rows when it holds no items, for example after
        // page 1 comes back empty.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        TextView tv = inflate.findViewById(R.id.ep_msg);
        tv.setText("暂无内容");
        adapter.setEmptyView(inflate);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DcGameBean data = (DcGameBean) adapter.getItem(position);
                // cid is preferred over unid, and a row with both empty does nothing when tapped.
                if (!TextUtils.isEmpty(data.getCid())) {
                    GameDetailsActivity.toActivityForCid(mContext, data.getCid());
                } else if (!TextUtils.isEmpty(data.getUnid())) {
                    GameDetailsActivity.toActivityForUid(mContext, data.getUnid());
                }

            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (gameBean != null) {
                    // Resetting page to 1 makes the observer replace the list instead of appending
                    // to it.
                    page = 1;
                    mPersenter.getData(gameBean.getGameid(), orderby, page);
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (gameBean != null) {
                    // Page is raised before the request; the observer takes it back when the
                    // load fails, so the next scroll asks for the same page again.
                    page++;
                    mPersenter.getData(gameBean.getGameid(), orderby, page);
                } else {
                    // With no game there is nothing to load, so the footer is told that no more
                    // pages exist.
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });

        mPersenter.observe(new LiveObserver<List<DcGameBean>>() {
            @Override
            public void onSuccess(BaseResult<List<DcGameBean>> result) {
                // Both indicators are stopped before the result is checked, so a failed request
                // does not leave a spinner running.
                refreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                if (result.isOk()) {
                    // page still holds the value set just before the request: 1 after a refresh, a
                    // sort change or the first load, and higher after scrolling.
                    if (page == 1) {
                        adapter.setList(result.getData());
                    } else {
                        if (result.hasData()) {
                            adapter.addData(result.getData());
                        } else {
                            // An OK but empty later page ends paging; for example, page 4 with no
                            // rows stops any further load-more calls.
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else if (page > 1) {
                    // For example, a failed request for page 3 sets page back to 2.
                    page--;
                }

            }
        });


        // Highlights the tab that matches the initial orderby, "new".
        changeOrderby();

    }


    @Override
    public void initData() {
        if (getIntent() != null) {
            gameBean = (GameListForGenerBean) getIntent().getSerializableExtra("gameBean");
        }
    }

    @Override
    public void loadData() {
        // Uses page's initial value of 1, so the first response fills the list.
        loadSuccess();
        if (gameBean != null) {
            refreshLayout.setRefreshing(true);
            mPersenter.getData(gameBean.getGameid(), orderby, page);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_most_new) {
            // Tapping the tab that is already selected is ignored, so no duplicate reload is sent.
            if (orderby.equals("new")) return;
            orderby = "new";
            changeOrderby();

            if (gameBean != null) {
                page = 1;
                refreshLayout.setRefreshing(true);
                mPersenter.getData(gameBean.getGameid(), orderby, page);
            }
        } else if (view.getId() == R.id.tv_most_ke) {
            if (orderby.equals("paytotal")) return;
            orderby = "paytotal";
            changeOrderby();

            if (gameBean != null) {
                page = 1;
                refreshLayout.setRefreshing(true);
                mPersenter.getData(gameBean.getGameid(), orderby, page);
            }
        }
    }

    /**
     * Both tabs are first given the plain arrow and the c_47 colour, then the tab matching orderby
     * gets the other arrow and teal_200, so exactly one tab is highlighted. The bounds are set
     * because setCompoundDrawables draws a drawable that has no bounds at zero size.
     */
    private void changeOrderby() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_game_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_game_s_down);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mTvMostNew.setCompoundDrawables(null, null, drawable, null);
        mTvMostNew.setTextColor(ResCompat.getColor(R.color.c_47));
        mTvMostKe.setCompoundDrawables(null, null, drawable, null);
        mTvMostKe.setTextColor(ResCompat.getColor(R.color.c_47));

        if (orderby.equals("new")) {
            mTvMostNew.setCompoundDrawables(null, null, drawable2, null);
            mTvMostNew.setTextColor(ResCompat.getColor(R.color.teal_200));
        } else {
            mTvMostKe.setCompoundDrawables(null, null, drawable2, null);
            mTvMostKe.setTextColor(ResCompat.getColor(R.color.teal_200));
        }
    }
}
