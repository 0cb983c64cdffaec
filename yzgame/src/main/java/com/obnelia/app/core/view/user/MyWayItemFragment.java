/*
 * Shows the user's list titled 我的足迹 from OrderApi.loadOrdersOfType, a page at a time, and opens
 * the goods detail for a tapped row. init() sets up the adapter on the empty orders list, then
 * initData() loads page 1. When that page is non-empty it replaces orders and rebuilds the
 * adapter. Load-more advances page and calls load() to append, and pull-to-refresh or
 * onStateRefresh() start again from page 1. No request is made while no user is logged in.
 */
package com.obnelia.app.core.view.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.order.OrderApi;
import com.obnelia.app.core.data.model.OrderInfo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.core.view.user.list.OrderAdapter;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹
 */
public class MyWayItemFragment extends BaseFragment {
    private CustomRecyclerView recyclerView;
    private int page = 1;
    private boolean pageEnd = false;
    /**
     * Starts empty so the adapter built in init() has a list; each non-empty first page replaces
     * it.
     */
    private List<OrderInfo> orders = new ArrayList<>();
    private OrderAdapter adapter;
    private OrderApi presenter = new OrderApi();

    public static MyWayItemFragment newInstance() {
        return new MyWayItemFragment();
    }

    private void init() {
        recyclerView = findViewById(R.id.list);
        initActionBackBarAndTitle("我的足迹", true);
        initList();
        initData();
    }

    private void initData() {
        page = 1;
        // Reset before the request, so a refresh re-enables load-more even if the call fails.
        pageEnd = false;
        if (UserManager.getInstance().isLogin()) {
            presenter.loadOrdersOfType(page, new OrderApi.OrderListCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<OrderInfo> data) {
                    if (null != data && data.size() > 0) {
                        // Replaces orders so later pages append into the list the new adapter holds.
                        orders = data;
                        initList();
                        showSuccess();
                    } else {
                        // An empty first page shows the empty state; the old orders and adapter
                        // remain.
                        showEmptyData();
                    }
                }

                @Override
                public void onError(String message) {
                    showError(message);
                }
            });
        }
    }

    private void initList() {
        // No action listener is given to the adapter; taps arrive through onItemClick.
        adapter = new OrderAdapter(activity, orders, null);
        recyclerView.setAdapter(adapter, new LinearLayoutManager(activity));
        recyclerView.setRecyclerListener(new CustomRecyclerView.RecyclerListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                if (!pageEnd) {
                    // Page is advanced before the request and goes back in load() if it fails.
                    page = page + 1;
                    load();
                }
            }

            @Override
            public void onItemClick(int position) {
                // -1 is skipped; other positions index orders, which is the list the current
                // adapter was built on.
                if (position > -1) {
                    startFragment(GoodsDetailFragment.newInstance(orders.get(position).tid));
                }
            }
        }, true);
    }

    /**
     * Appends the next page into orders; an empty or null page sets pageEnd, which stays set until
     * initData() clears it.
     */
    private void load() {
        if (UserManager.getInstance().isLogin()) {
            presenter.loadOrdersOfType(page, new OrderApi.OrderListCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<OrderInfo> data) {
                    if (null != data && data.size() > 0) {
                        // orders is the adapter's own list, so notifyDataSetChanged() shows the
                        // new rows.
                        orders.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        pageEnd = true;
                    }
                }

                @Override
                public void onError(String message) {
                    // A failed page 2 sets page back to 1, so the next load-more asks for 2 again;
                    // page never goes below 1.
                    if (page > 1) {
                        page = page - 1;
                    }
                    ToastUtils.showError(message);
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_list_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onStateRefresh() {
        // Reloads from page 1, like pull-to-refresh.
        super.onStateRefresh();
        initData();
    }

    @Override
    public int getContentResId() {
        return R.id.list;
    }
}
