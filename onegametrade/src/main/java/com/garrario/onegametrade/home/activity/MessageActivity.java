/*
 * Shows the logged-in user's order messages in a pull-to-refresh list. loadData and each swipe
 * both call the presenter's msgKefumsg. The observer registered in initView stops the spinner and
 * either fills the adapter or calls loadFailure. Taps on an item's children either copy the
 * message's jump URL or open a popup with the game name, user name and password from its remark.
 * loadData uses mRefreshLayout, so it depends on initView having bound the views first.
 */
package com.garrario.onegametrade.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garrario.library.utils.AppUtils;
import com.garrario.library.utils.H5Url;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.base.BaseActivity;
import com.garrario.onegametrade.game.pop.UserNumgetPop;
import com.garrario.onegametrade.home.adapter.OrderMsgAdapter;
import com.garrario.onegametrade.home.bean.OrderMsgBean;
import com.garrario.onegametrade.home.presenter.OrderMessagePresenter;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.lifecycle.LiveObserver;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.RecyclerView;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class MessageActivity extends BaseActivity<OrderMessagePresenter> {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrderMsgAdapter adapter;

    /**
     * Opens LoginActivity instead of this screen when MMkvUtils.isLogin() is false; in both cases
     * the caller's context starts the activity.
     */
    public static void toActivity(Context context) {
        if (!MMkvUtils.isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            context.startActivity(new Intent(context, MessageActivity.class));
        }
    }

    @Override
    public OrderMessagePresenter getPersenter() {
        return new OrderMessagePresenter(mActivity);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        adapter = new OrderMsgAdapter(R.layout.item_order_message);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // Inflated with a null parent, so the root's layout params are not applied; the adapter
        // shows this view whenever its list is empty.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        TextView emsg = emptyView.findViewById(R.id.ep_msg);
        emsg.setText("暂无内容");
        adapter.setEmptyView(emptyView);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPersenter.msgKefumsg();
            }
        });

        mPersenter.observe(new LiveObserver<List<OrderMsgBean>>() {
            @Override
            public void onSuccess(BaseResult<List<OrderMsgBean>> result) {
                // The spinner is stopped before the ok check, so a failed result does not leave it
                // spinning.
                mRefreshLayout.setRefreshing(false);
                if (result.isOk()) {
                    adapter.setList(result.getData());
                } else {
                    loadFailure();
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // This adapter parameter shadows the field, and the listener is raw-typed, so the
                // item must be cast to OrderMsgBean.
                OrderMsgBean msgBean = (OrderMsgBean) adapter.getItem(position);
                if (view.getId() == R.id.copy_url) {
                    AppUtils.putTextIntoClip(mContext, msgBean.getJump_url());
                } else if (view.getId() == R.id.details) {
                    // Messages without a remark ignore taps on the details button.
                    if (msgBean.getRemark() != null) {
                        OrderMsgBean.RemarkDTO remarkDTO = msgBean.getRemark();
                        new XPopup.Builder(mContext)
                                .asCustom(new UserNumgetPop(mContext, 1, remarkDTO.getGamename(), remarkDTO.getUsername(), remarkDTO.getPassword())).show();
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // setRefreshing(true) only shows the spinner and does not fire onRefresh, so msgKefumsg is
        // called directly to start the first fetch.
        loadSuccess();
        mRefreshLayout.setRefreshing(true);
        mPersenter.msgKefumsg();
    }


    /**
     * Public with a single View parameter, the signature a layout's android:onClick handler needs.
     */
    public void toKefu(View view) {
        H5Activity.ToActivity(mActivity, H5Url.kefu, "帮助中心");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_message;
    }
}
