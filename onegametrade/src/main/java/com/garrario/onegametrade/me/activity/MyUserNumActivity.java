/*
 * Shows the user's game accounts as a paged list with pull-to-refresh and load-more, above a note
 * saying that only the initial details of claimed accounts and accounts that can be topped up are
 * recorded. The refresh listener, the load-more listener and the observer share one page counter.
 * Refresh sets it to 1, and load-more raises it before asking the presenter. The observer replaces
 * the list for page 1, appends for later pages, marks the end on an empty later page, and lowers
 * the counter when a later page fails. The note is a RoundTextView built in code and added as the
 * adapter's header.
 */
package com.garrario.onegametrade.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseTitleActivity;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.me.adapter.MyUserNumAdapter;
import com.garrario.onegametrade.me.bean.MyUsernumBean;
import com.garrario.onegametrade.me.presenter.MyUsernumPresenter;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.RecyclerView;
import com.garrario.onegametrade.view.round.RoundTextView;

import java.util.List;

public class MyUserNumActivity extends BaseTitleActivity<MyUsernumPresenter> {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyUserNumAdapter adapter;
    /**
     * 1-based and shared with the observer, which uses its value at reply time to choose between
     * replacing and appending.
     */
    private int page = 1;

    public static void toActivity(Context context) {
        if (MMkvUtils.isLogin()) {
            context.startActivity(new Intent(context, MyUserNumActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public MyUsernumPresenter getPersenter() {
        return new MyUsernumPresenter(mActivity);
    }

    @Override
    public int getContentView() {
        // Reuses the gift-pack layout, so it must keep the refreshLayout and recyclerView ids that
        // initView looks up.
        return R.layout.activity_my_card;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Inflated without a parent, with its message set to "no content yet"; it is handed to the
        // adapter once the adapter exists.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.ep_msg)).setText("暂无内容");

        // The header note is made in code instead of in the layout: rounded corners of 5, a pale
        // background and orange text taken from color resources.
        RoundTextView roundTextView = new RoundTextView(mContext);
        roundTextView.setCornerRadius(5);
        roundTextView.setBackgroungColor(getResColor(R.color.c_FFF7F2));
        // Padding is 14dp on each side and 8dp above and below, converted to pixels through
        // DpUtils.
        roundTextView.setPadding(DpUtils.dip2px(mContext, 14), DpUtils.dip2px(mContext, 8), DpUtils.dip2px(mContext, 14), DpUtils.dip2px(mContext, 8));
        roundTextView.setText("仅记录领取账号的初始信息，以及可代充的账号信息");
        roundTextView.setTextColor(getResColor(R.color.c_FF7011));
        // Wrap-content parameters with centre gravity and margins of 12dp above and 6dp below keep
        // the note compact and centred over the list.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, DpUtils.dip2px(mContext, 12), 0, DpUtils.dip2px(mContext, 6));
        roundTextView.setLayoutParams(lp);

        adapter = new MyUserNumAdapter(R.layout.item_my_user_num_title);
        // The header is attached before the adapter is set on the RecyclerView, so it is in place
        // from the first layout.
        adapter.addHeaderView(roundTextView);

        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so the next reply replaces every row below the header.
                page = 1;
                mPersenter.getData(page);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request and undone when it fails.
                page++;
                // The counter is raised before the request so the observer sees the page being
                // fetched.
                mPersenter.getData(page);
            }
        });

        mPersenter.observe(new LiveObserver<List<MyUsernumBean>>() {
            @Override
            public void onSuccess(BaseResult<List<MyUsernumBean>> baseResult) {
                // Both spinners are cleared for every reply, whether or not it succeeded.
                mRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                if (baseResult.isOk()) {
                    if (page == 1) {
                        // Page 1 replaces the list; the header view stays attached.
                        adapter.setList(baseResult.getData());
                    } else {
                        if (baseResult.hasData()) {
                            adapter.addData(baseResult.getData());
                        } else {
                            // An empty later page ends load-more; for example, full pages 1 and 2
                            // then an empty page 3 stop further loading until a refresh.
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                } else if (page > 1) {
                    // A failed page 4 steps the counter back to 3 so the next load-more asks for 4
                    // again; page 1 is never lowered.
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
        // Shows the screen at once and asks for page 1 on first start.
        mPersenter.getData(page);
    }

    @Override
    public String getTitleName() {
        return "我的游戏账号";
    }
}
